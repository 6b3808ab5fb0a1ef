/*
 * Draws a radar-style scanner: a stroked outer ring, an inner disc, and either a centre icon or,
 * while mIsScanning is true, a sweep-gradient disc turned by mAngle. init reads the styled
 * attributes once. onSizeChanged derives the centre, radii, icon bounds and gradient from the
 * final size, and onDraw only paints with those values. A ValueAnimator counts from 0 to 360 each
 * second without end, stores the value in mAngle and invalidates, so the view redraws every frame
 * in either mode; it is cancelled on detach and restarted on attach.
 */
package de.solmemex.browser.vo.updata

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SweepGradient
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import de.solmemex.browser.R
import kotlin.math.min

open class ScanView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : View(context, attrs, defStyleAttr) {
    /**
     * getDimensionPixelSize treats the size defaults as raw pixels; only DEFAULT_VIEW_SIZE is
     * converted from dp, in init.
     */
    companion object {
        //配置属性的默认值
        const val DEFAULT_VIEW_SIZE = 200
        const val DEFAULT_OUTER_SIZE = 1
        const val DEFAULT_ORIGIN_SIZE = 10
        const val DEFAULT_ORIGIN_COLOR = -0x333334
        const val DEFAULT_INNER_COLOR = -0x333334
        const val DEFAULT_OUTER_COLOR = -0x10000
        const val DEFAULT_INNER_OUTER_SIZE = 20
        val TAG: String = ScanView::class.java.canonicalName
    }

    private val mPaint = Paint()
    private var mRadius = 0f
    private var mInnerSize = 0f
    private var mOriginSize = 0f
    private var mAngle = 0
    private var mViewWidth = 0
    private var mViewHeight = 0
    private var mDefaultViewSize = 0
    private var mInnerOuterMargin = 0
    protected var mOuterSize = 0
    protected var mCenterX = 0f
    protected var mCenterY = 0f
    protected var mOuterColor = DEFAULT_OUTER_COLOR
    protected var mInnerColor = DEFAULT_INNER_COLOR
    protected var mOriginColor = -0x10000
    private var mDrawable: Drawable? = null
    protected val mShaderPaint = Paint()
    private val mValueAnimator = ValueAnimator.ofInt(0, 360)
    /**
     * Picks between the icon and the sweep in onDraw; setting it does not invalidate, but the
     * running animator redraws on its next frame.
     */
    var mIsScanning: Boolean = false
    /**
     * 这里是测量view尺寸的逻辑
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = measureView(widthMeasureSpec, mDefaultViewSize)
        val measuredHeight = measureView(heightMeasureSpec, mDefaultViewSize)
        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    /**
     * 这里是绘制绘制的入口
     * @param canvas
     */
    override fun onDraw(canvas: Canvas) {
        //绘制内圆
        drawInnerCircle(canvas)
        //绘制外圆
        drawOuterCircle(canvas)
        //绘制图片
        if (!mIsScanning) drawIcon(canvas)
        //执行扫描动画
        if (mIsScanning) drawScanArc(canvas)
    }

    /**
     * 绘制扇形
     * @param canvas
     */
    private fun drawScanArc(canvas: Canvas) {
        //原点为x轴坐标点旋转
        canvas.rotate(mAngle.toFloat(), mCenterX, mCenterY)
        //绘制扇形
        canvas.drawCircle(mCenterX, mCenterY, mInnerSize, mShaderPaint)
    }

    /**
     * 绘制中心图标
     * @param canvas
     */
    private fun drawIcon(canvas: Canvas) {
        // Bounds are set in onSizeChanged; before that they are empty and nothing shows.
        mDrawable?.let { it.draw(canvas) }
    }

    private fun drawInnerCircle(canvas: Canvas) {
        // 内圆，实心
        mPaint.style = Paint.Style.FILL
        if (mIsScanning) {
            //绘制内部圆环效果的圆
            mPaint.color = mOuterColor
            // Alpha is set after the colour because setColor replaces the alpha channel too; 30 of
            // 255 keeps the half-size disc faint.
            mPaint.alpha = 30
            canvas.drawCircle(mCenterX, mCenterY, mInnerSize / 2, mPaint)
            mPaint.alpha = 255
            //绘制实心小园点
            mPaint.color = mOriginColor
            canvas.drawCircle(mCenterX, mCenterY, mOriginSize, mPaint)
        } else {
            mPaint.alpha = 255
            mPaint.color = mInnerColor
            canvas.drawCircle(mCenterX, mCenterY, mInnerSize, mPaint)
        }
    }

    /**
     * 绘制其批外圆
     * @param canvas
     */
    private fun drawOuterCircle(canvas: Canvas) {
        // 外圆，空心
        mPaint.style = Paint.Style.STROKE
        mPaint.color = mOuterColor
        // The ring is stroked mOuterSize wide around radius mRadius - mOuterSize, which is 99 px
        // in a 200 px wide view with the default size of 1; style is reset here because
        // drawInnerCircle left mPaint on FILL.
        canvas.drawCircle(mCenterX, mCenterY, mRadius - mOuterSize, mPaint)
    }

    /**
     * Cancelling first makes start run again from 0 degrees, even when a sweep is in progress.
     */
    private fun startScan() {
        mValueAnimator.cancel()
        mValueAnimator.start()
    }

    // The endless sweep stops when the view leaves its window and starts again when it is back
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // init has already started the animator, so the first attach leaves it running.
        if (!mValueAnimator.isStarted) startScan()
    }

    override fun onDetachedFromWindow() {
        // Stops the update listener from invalidating a view that is off screen.
        mValueAnimator.cancel()
        super.onDetachedFromWindow()
    }

    /*
     * view尺寸变化的时候会回调
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // With w = 200, margin 20 and outer size 1, mRadius is 100 and mInnerSize is 79. The
        // centre uses integer halving, so w = 201 puts the centre at 100 but the radius at 100.5;
        // the radius comes from the width only.
        mCenterX = (w / 2).toFloat()
        mCenterY = (h / 2).toFloat()
        mViewWidth = w
        mViewHeight = h
        mRadius = w / 2.0f
        mInnerSize = mRadius - mInnerOuterMargin - mOuterSize
        // The icon keeps its intrinsic size, centred on the view: a 48 px icon in a 200 px view
        // gets bounds 76..124, and a dimension larger than the view is limited to a half-extent of
        // mCenterX.
        mDrawable?.let {draw->
            var drawableWidth: Int = draw.intrinsicWidth
            var drawableHeight: Int = draw.intrinsicHeight
            if (drawableWidth > mViewWidth) {
                drawableWidth = mCenterX.toInt()
            } else {
                drawableWidth /= 2
            }
            if (drawableHeight > mViewHeight) {
                drawableHeight = mCenterX.toInt()
            } else {
                drawableHeight /= 2
            }
            draw.setBounds(mCenterX.toInt() - drawableWidth, mCenterY.toInt() - drawableHeight, mCenterX.toInt() + drawableWidth, mCenterY.toInt() + drawableHeight
            )
        }
        // Sweeps from the first to the second colour around the centre and needs at least two
        // entries; drawScanArc rotates the canvas so the gradient spins. Without colours,
        // mShaderPaint draws plain black.
        mShaderColor?.apply {
            mShaderPaint.shader = (SweepGradient( mCenterX, mCenterY, this[0], this[1]))
        }
    }

    /**
     * 测量view尺寸的规则
     * @param measureSpec
     * @param defaultSize
     * @return
     */
    private fun measureView(measureSpec: Int, defaultSize: Int): Int {
        val mode = View.MeasureSpec.getMode(measureSpec)
        val size = View.MeasureSpec.getSize(measureSpec)
        var result = defaultSize
        // EXACTLY takes the given size, AT_MOST takes the smaller of default and limit, and any
        // other mode takes the default: a 400 px default under an AT_MOST of 150 gives 150.
        when (mode) {
            View.MeasureSpec.EXACTLY -> result = size
            View.MeasureSpec.AT_MOST -> result = min(defaultSize, size)
        }
        return result
    }

    /**
     * Must stay above the init block. Kotlin runs property initializers and init blocks in source
     * order, so declaring it later would reset to null the colours that init assigns.
     */
    var mShaderColor : IntArray? = null

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null) : this(context, attributeSet, 0)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScanView)
        //关于View的一些属性
        mOuterSize = typedArray.getDimensionPixelSize(R.styleable.ScanView_outer_size, DEFAULT_OUTER_SIZE)
        mOuterColor = typedArray.getColor(R.styleable.ScanView_outer_color, DEFAULT_OUTER_COLOR)
        mInnerColor = typedArray.getColor(R.styleable.ScanView_inner_color, DEFAULT_INNER_COLOR)
        mIsScanning = typedArray.getBoolean(R.styleable.ScanView_is_Scanning, false)
        mOriginSize = typedArray.getDimensionPixelSize(R.styleable.ScanView_origin_size, DEFAULT_ORIGIN_SIZE).toFloat()
        mOriginColor = typedArray.getColor(R.styleable.ScanView_origin_color, Color.WHITE)
        val colorArray = typedArray.getResourceId(R.styleable.ScanView_shader_color_array, 0)

        // Falls back to a bundled mipmap when no icon attribute is given.
        mDrawable =typedArray.getDrawable(R.styleable.ScanView_icon) ?: ContextCompat.getDrawable(context, R.mipmap.ic_bluetooth_disconnected)
        mInnerOuterMargin =typedArray.getDimensionPixelSize(R.styleable.ScanView_inner_outer_margin, DEFAULT_INNER_OUTER_SIZE)

        // 200 dp converted to pixels, e.g. 600 at a density of 3.
        mDefaultViewSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_VIEW_SIZE.toFloat(), context.resources.displayMetrics).toInt()
        if (colorArray != 0) {
            mShaderColor = context.resources.getIntArray(colorArray)
        }
        val startColor = typedArray.getColor(R.styleable.ScanView_shader_start_color, 0)
        val endColor = typedArray.getColor(R.styleable.ScanView_shader_end_color, 0)
        // Start and end colours override the array only when both are non-zero, so a fully
        // transparent black counts as unset.
        if (startColor != 0 && endColor != 0) {
            mShaderColor = intArrayOf(startColor, endColor)
        }

        //使用完后要回收TypedArray
        typedArray.recycle()

        mPaint.isAntiAlias = true
        mPaint.color = mOuterColor
        mPaint.strokeWidth = mOuterSize.toFloat()
        mPaint.style = Paint.Style.STROKE

        //绘制抗锯齿
        mShaderPaint.isAntiAlias = true
        //宽度
        mShaderPaint.strokeWidth = mOuterSize.toFloat()
        //颜色
        mShaderPaint.color = Color.BLACK
        // duration
        mValueAnimator.duration = 1000
        // LinearInterpolator()类型为匀速,AccelerateInterpolator()类型为加速,DecelerateInterpolator()类型为减速,AccelerateDecelerateInterpolator()类型为先加速后减速,
        mValueAnimator.interpolator = LinearInterpolator()
        // 监听动画执行过程
        mValueAnimator.addUpdateListener {
            mAngle = it.animatedValue as Int
            invalidate()
        }
        // 动画重复模式
        mValueAnimator.repeatMode = ValueAnimator.RESTART


        // 设置重复播放动画次数 无限循环
        mValueAnimator.repeatCount = ValueAnimator.INFINITE
        // Starts the sweep before the view is attached, whatever mIsScanning holds.
        startScan()
    }
}
