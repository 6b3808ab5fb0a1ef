/*
 * Draws a circular progress indicator: an outer ring, a filled inner disc, a clockwise arc
 * starting at the top and a centered percentage. Once progress reaches the maximum, it switches to
 * a filled finished state with an optional drawable. XML attributes set sizes and colors in init.
 * onSizeChanged stores the center and radius that every draw method reads, and onMeasure falls
 * back to a 200 dp default size. Callers drive the view through setCurrentProgress, which requests
 * a redraw and may invoke the finish callback; setMaxProgress and setFinishCallback are setup
 * calls.
 */
package com.vo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.util.TypedValue.applyDimension
import android.view.View

import de.solmemex.browser.R

import kotlin.math.abs
import kotlin.math.min

open class UpgradeProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object{
        /**
         * In dp; init converts it to pixels for the current screen density.
         */
        private const val DEFAULT_VIEW_SIZE = 200 //default View Size
    }

    private val mPaint = Paint() // 画笔
    private val mRoundPaint = Paint() // 进度条画笔
    private var mViewHeight = 0 // view 高度
    private var mViewWidth = 0 // view 宽度
    private var mCenterX = 0f // view X轴中点
    private var mCenterY = 0f // view Y轴中点
    private var mRadius = 0 // 半径

    /**
     * Progress is drawn as mProgress / mMaxProgress, so a change here takes effect at the next
     * draw.
     */
    var mMaxProgress = 100.0f // 最大进度
    var mTextColor = Color.BLACK //文字颜色
    var mSuccessOuterColor = Color.YELLOW //成功后，外圆环颜色
    var mSuccessInnerColor = Color.YELLOW //成功后，内圆环颜色

    // 绘制内容
    private var mRectF = RectF()
    private var mDefaultViewSize = 0 // 默认View大小
    var mOuterSize = 0 // 外圆环宽度
    var mOuterColor = 0 // 外圆环背景色
    var mInnerColor = 0 // 内圆环背景色
    private var mInnerSize = 0 // 内圓大小
    private var mTextSize = 0 // 文字大小
    private var mProgressSize = 0 // 进度条大小
    /**
     * Optional icon drawn only in the finished state; its bounds are set in onSizeChanged.
     */
    private var mDrawable : Drawable? = null

    private var mProgress = 0f // 当前进度
    /**
     * Invoked from setCurrentProgress whenever progress reaches the maximum.
     */
    private var mCallback : (() -> Unit) ? = null // 回调

    init {
        //create the default view size, according to the screen density
        mDefaultViewSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_VIEW_SIZE.toFloat(), context.resources
                .displayMetrics)
            .toInt()

        // attr
        val a = context.obtainStyledAttributes(attrs, R.styleable.UpgradeProgressBar)
        mOuterSize = a.getDimensionPixelSize(R.styleable.UpgradeProgressBar_outer_size, 10)
        mOuterColor = a.getColor(R.styleable.UpgradeProgressBar_outer_color, Color.RED)
        mInnerSize = a.getDimensionPixelSize(R.styleable.UpgradeProgressBar_outer_size, 10)
        mInnerColor = a.getColor(R.styleable.UpgradeProgressBar_inner_color, Color.WHITE)
        // The default is 14 sp converted to pixels for the current display metrics.
        mTextSize = a.getDimensionPixelSize(
            R.styleable.UpgradeProgressBar_text_Size,
            applyDimension(COMPLEX_UNIT_SP, 14.0f, context.resources.displayMetrics).toInt()
        )
        mTextColor = a.getColor(R.styleable.UpgradeProgressBar_text_Color, Color.BLACK)
        mProgressSize = a.getDimensionPixelSize(R.styleable.UpgradeProgressBar_progress_size, 10)
        mDrawable = a.getDrawable(R.styleable.UpgradeProgressBar_drawable_progress)
        mSuccessOuterColor = a.getColor(R.styleable.UpgradeProgressBar_text_Finish_outer_color, Color.YELLOW)
        mSuccessInnerColor = a.getColor(R.styleable.UpgradeProgressBar_text_Finish_inner_color, Color.YELLOW)
        // The TypedArray is recycled only after its last read.
        a.recycle()

        mPaint.isAntiAlias = true
        mRoundPaint.isAntiAlias = true
        // mRoundPaint is set up only here, so later changes to its color or mProgressSize do not
        // reach the arc. The arc takes the finished ring's color, so it shows over the outer ring.
        mRoundPaint.color = mSuccessOuterColor
        mRoundPaint.style = Paint.Style.STROKE
        mRoundPaint.strokeWidth = mProgressSize.toFloat()
        mRoundPaint.strokeCap = Paint.Cap.ROUND
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Integer halving: a 201 px width gives a center of 100.0.
        mCenterX = (w / 2).toFloat()
        mCenterY = (h / 2).toFloat()
        mViewWidth = w
        mViewHeight = h

        val smallestSize = min(w, h) // 获得最小边
        // The radius fits the shorter side, so a 300x200 view gets a radius of 100.
        mRadius = smallestSize / 2 // 半径

        // Progress icon
        mDrawable?.let {
            // set drawable bounds
            it.setBounds(
                (mCenterX - it.intrinsicWidth / 2 - paddingLeft).toInt(),
                (mCenterY - it.intrinsicHeight / 2 - paddingTop).toInt(),
                (mCenterX + it.intrinsicWidth / 2 + paddingRight).toInt(),
                (mCenterY + it.intrinsicHeight / 2 + paddingBottom).toInt()
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureView(widthMeasureSpec, mDefaultViewSize)
        val height = measureView(heightMeasureSpec, mDefaultViewSize)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // At or past the maximum only the finished state is drawn, with no arc and no text.
        if (mProgress >= mMaxProgress) {
            drawSuccessCircle(canvas)
        } else {
            // The order matters. The inner disc is filled at the ring's radius and covers the
            // inner half of the ring's stroke, and the arc and text come after it so they stay on
            // top.
            drawOuterCircle(canvas)
            drawInnerCicle(canvas)
            drawProgress(canvas)
            drawProgressText(canvas)
        }
    }

    // 绘制进度完成
    private fun drawSuccessCircle(canvas: Canvas) {
        // 绘制外圆环
        mPaint.style = Paint.Style.FILL
        mPaint.color =  mSuccessOuterColor
        // Alpha is set after the color because setting the color also replaces the alpha; 0x33 is
        // about 20% opacity.
        mPaint.alpha = 0x33
        canvas.drawCircle(mCenterX, mCenterY, mRadius.toFloat(), mPaint)

        // 绘制中间实心
        mPaint.alpha = 0xFF
        mPaint.color = mSuccessInnerColor
        // The solid disc leaves a band of width mProgressSize where the faint outer disc shows
        // through.
        canvas.drawCircle(mCenterX, mCenterY, mRadius - mProgressSize.toFloat(), mPaint)

        // 绘制图片
        mDrawable?.draw(canvas)
    }

    // 绘制外圆
    private fun drawOuterCircle(canvas: Canvas) {
        mPaint.color = mOuterColor
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = mOuterSize.toFloat()
        // The stroke is centered on radius mRadius - mProgressSize, so it spreads mOuterSize / 2
        // to each side.
        canvas.drawCircle(mCenterX, mCenterY, mRadius - mProgressSize.toFloat(), mPaint)
    }

    // 绘制内圆
    private fun drawInnerCicle(canvas: Canvas) {
        mPaint.color = mInnerColor
        mPaint.style = Paint.Style.FILL
        canvas.drawCircle(mCenterX, mCenterY, mRadius - mProgressSize.toFloat(), mPaint)
    }

    // 绘制进度条
    private fun drawProgress(canvas: Canvas) {
        // The arc's oval is the view inset by padding plus mProgressSize, so it follows the view's
        // width and height rather than mRadius.
        mRectF.set(
            paddingLeft.toFloat() + mProgressSize.toFloat(),
            paddingTop.toFloat() + mProgressSize.toFloat(),
            mViewWidth.toFloat() - paddingRight.toFloat() - mProgressSize.toFloat(),
            mViewHeight.toFloat() - paddingBottom.toFloat() - mProgressSize.toFloat()
        )
        // Sweep in degrees: 25 of 100 gives 90, drawn clockwise from -90, which is twelve o'clock.
        // abs turns a negative ratio into a positive sweep.
        val progress = abs(mProgress / mMaxProgress) * 360
        canvas.drawArc(mRectF, -90f, progress, false, mRoundPaint)
    }

    // 绘制文字
    private fun drawProgressText(canvas: Canvas) {
        mPaint.color = mTextColor
        mPaint.strokeCap = Paint.Cap.BUTT
        mPaint.textSize = mTextSize.toFloat()
        mPaint.textAlign = Paint.Align.CENTER
        val fontMetrics = mPaint.fontMetrics
        // This baseline centers the text vertically: with height 200, top -20 and bottom 5 it is
        // 100 + 10 - 2.5 = 107.5. mPaint keeps the FILL style set by drawInnerCicle.
        val height = mViewHeight / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2
        canvas.drawText(progressFormatter(), mCenterX, height, mPaint)
    }

    // 进度格式化 当前进度 + %
    fun progressFormatter(): String {
        val progress = abs(mProgress / mMaxProgress)
        // 37.5 of 100 gives 37.50%. String.format uses the default locale, so the decimal
        // separator can be a comma.
        return String.format("%.2f%%", progress * 100)
    }

    /**
     * 得到view的实际大小
     */
    private fun measureView(measureSpec: Int, defaultSize: Int): Int {
        var result = defaultSize
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        // EXACTLY uses the given size, AT_MOST caps the default at the given size, and UNSPECIFIED
        // keeps the default.
        when (specMode) {
            MeasureSpec.AT_MOST -> result = min(defaultSize, specSize)
            MeasureSpec.EXACTLY -> result = specSize
        }

        return result
    }

    // 当前进度 PUBLIC
    fun setCurrentProgress(progress: Float) {
        this.mProgress = progress
        // The callback runs on every call at or above the maximum, not just the first, and before
        // the redraw is requested; values are not clamped.
        if (progress >= mMaxProgress) mCallback?.invoke()
        invalidate()
    }

    // 进度上线
    fun setMaxProgress(maxProgress: Float) {
        // There is no invalidate here, so the new limit shows at the next redraw. A limit of 0
        // makes any progress of 0 or more count as finished.
        this.mMaxProgress = maxProgress
    }

    // 完成回调
    fun setFinishCallback(callback: (() -> Unit)) {
        this.mCallback = callback
    }
}
