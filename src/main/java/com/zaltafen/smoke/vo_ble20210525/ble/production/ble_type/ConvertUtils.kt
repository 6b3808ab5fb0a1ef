/*
 * Converts JVM integer types to and from big-endian byte arrays, and uses those helpers to encode
 * and decode a fixed 95-byte cartridge record. Production2CartiadgeInfo maps a production record
 * into CartridgeInfo and serializes it with getByteArray. It then appends batch quantity, user id,
 * the decoded time, an operation byte and the resistance limits, and zero-pads the result to 150
 * bytes. In the other direction, byteArray2BurnDataQuery checks a 132-byte frame and rebuilds
 * CartridgeInfo through its ByteArray constructor, which reads the offsets getByteArray writes.
 * IngredientInformation, Solvent and Preheat each parse fixed-width slices of 3, 2 and 3 bytes,
 * and CartridgeInfo is built from them.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.production.ble_type

import android.util.Base64
import com.vo.data.http.ProductionCartiadgeInfo
import com.zaltafen.smoke.common.utils.KLog
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Holds no state; every helper allocates its own ByteBuffer or array on each call.
 */
object ConvertUtils {
    /**
     * Delegates to int2ByteArray, so 258 gives [0x00, 0x00, 0x01, 0x02].
     */
    fun intToByteArray(data: Int) =
        int2ByteArray(data)

    /**
     * Picks the width from the array length. One byte is sign-extended, so [0xFF] gives -1. Two
     * bytes are read as a signed short, so [0xFF, 0xFE] gives -2. Otherwise the first four bytes
     * are read and any extra bytes are ignored; an empty or three-byte array throws
     * IndexOutOfBoundsException when the missing index is read.
     */
    fun byteArray2Int(data: ByteArray) =
        if (data.size == 1)
            data[0].toInt()
        else if (data.size == 2)
            byteArray2Short(data).toInt()
        else {
            ByteBuffer.allocate(4).apply {
                order(ByteOrder.BIG_ENDIAN)
                put(data[0])
                put(data[1])
                put(data[2])
                put(data[3])
            }.getInt(0)
        }

    /**
     * Delegates to long2ByteArray.
     */
    fun longToByteArray(data: Long) = long2ByteArray(data)

    /**
     * Reads only the first eight bytes; a shorter array throws IndexOutOfBoundsException.
     */
    fun byteArray2Long(data: ByteArray) = ByteBuffer.allocate(8).run {
        order(ByteOrder.BIG_ENDIAN)
        put(data[0])
        put(data[1])
        put(data[2])
        put(data[3])
        put(data[4])
        put(data[5])
        put(data[6])
        put(data[7])
        getLong(0)
    }

    /**
     * Unlike byteArray2Int, this never looks at the length and always reads the first four bytes,
     * so [0, 0, 1, 0] gives 256. byteArray2BurnDataQuery uses it for writeNum, userID and
     * burnLength.
     */
    fun byteArrayToInt(data: ByteArray) = ByteBuffer.allocate(4).run {
        order(ByteOrder.BIG_ENDIAN)
        put(data[0])
        put(data[1])
        put(data[2])
        put(data[3])
        getInt(0)
    }

    /**
     * A four-byte input goes through byteArrayToInt and is sign-extended, so [0xFF, 0xFF, 0xFF,
     * 0xFF] gives -1L, not 4294967295. The CartridgeInfo byte constructor relies on this branch
     * for batchNum. Any other length reads the first eight bytes.
     */
    fun byteArrayToLong(data: ByteArray) = ByteBuffer.allocate(8).run {
        if (data.size == 4)
            byteArrayToInt(data).toLong()
        else {
            order(ByteOrder.BIG_ENDIAN)
            put(data[0])
            put(data[1])
            put(data[2])
            put(data[3])
            put(data[4])
            put(data[5])
            put(data[6])
            put(data[7])
            getLong(0)
        }
    }

    /**
     * Reads the two bytes unsigned, so [0xFF, 0xFF] gives 65535u instead of -1. This keeps
     * specFunction non-negative when it is decoded.
     */
    fun byteArrayToUShort(data: ByteArray) = ByteBuffer.allocate(2).run {
        order(ByteOrder.BIG_ENDIAN)
        put(data[0])
        put(data[1])
        getShort(0).toUShort()
    }


    /**
     * Writes the high byte first and returns the buffer's four-byte backing array.
     */
    fun int2ByteArray(data: Int) =
        ByteBuffer.allocate(4).apply {
            order(ByteOrder.BIG_ENDIAN)
            putInt(data)
        }.array()


    /**
     * Writes eight bytes with the high byte first, so 1L gives seven zero bytes followed by 0x01.
     */
    fun long2ByteArray(data: Long) =
        ByteBuffer.allocate(8).apply {
            order(ByteOrder.BIG_ENDIAN)
            putLong(data)
        }.array()

    /**
     * Gives the same two bytes as short2byteArray; Production2CartiadgeInfo uses it for the
     * resistance limits.
     */
    fun short2ByteArray(data: Short) = ByteBuffer.allocate(2).apply {
        order(ByteOrder.BIG_ENDIAN)
        putShort(data)
    }.array()

    /**
     * Splits a UShort into two bytes with the high byte first, so 0x1234 gives [0x12, 0x34].
     */
    fun byteArrayToBigEndian(data: UShort): ByteArray {
        return byteArrayOf(
            ((data.toInt() shr 8) and 0xff).toByte(),
            (data.toInt() and 0xff).toByte()
        )
    }

    /**
     * The Short is sign-extended to Int before the shift, and toByte keeps only the low eight
     * bits. So -2 gives [0xFF, 0xFE], the same bytes as short2ByteArray. getByteArray uses it for
     * every two-byte field.
     */
    fun short2byteArray(data: Short): ByteArray {
        return byteArrayOf(
            (data.toInt() shr 8).toByte(),
            (data.toInt() and 0xff).toByte()
        )
    }

    /**
     * Reads the first two bytes as a signed short, so [0x80, 0x00] gives -32768; byteArray2Int
     * calls this one.
     */
    fun byteArray2Short(data: ByteArray) = ByteBuffer.allocate(2).run {
        order(ByteOrder.BIG_ENDIAN)
        put(data[0])
        put(data[1])
        getShort(0)
    }

    /**
     * Same result as byteArray2Short; the CartridgeInfo, IngredientInformation and Preheat parsers
     * call this one.
     */
    fun byteArrayToShort(data: ByteArray) = ByteBuffer.allocate(2).run {
        order(ByteOrder.BIG_ENDIAN)
        put(data[0])
        put(data[1])
        getShort(0)
    }

    /**
     * Builds the 150-byte packet: the 95-byte record from getByteArray, then 4 bytes of batch
     * quantity, 4 bytes of user id, the Base64-decoded time, one operation byte, 2 bytes of max
     * resistance, 2 bytes of min resistance, and zero padding.
     */
    fun Production2CartiadgeInfo(data: ProductionCartiadgeInfo, isBossLogin: Boolean): ByteArray {
        // Code fields are parsed by HexUtil.HexStringToInt; numeric fields that may be null fall
        // back to zero through the elvis operator. Int to Byte keeps the low eight bits, so a cap
        // of 300 (0x12C) is stored as 44 (0x2C). The thirteen-byte reserve fills offsets 81 to 93,
        // and offset 94 stays zero.
        val carinfo =
            CartridgeInfo(
                HexUtil.HexStringToInt(data.smokeRecordDetailedVo.type).toByte(),
                HexUtil.HexStringToInt(data.smokeRecordDetailedVo.brand).toByte(),
                data.smokeRecordDetailedVo.cap?.toInt()?.toByte() ?: 0.toByte(),
                HexUtil.HexStringToInt(data.smokeRecordDetailedVo.flavor).toShort(),
                byteArrayOf(
                    HexUtil.HexStringToInt(data.smokeRecordDetailedVo.madeinCountry).toByte(),
                    HexUtil.HexStringToInt(data.smokeRecordDetailedVo.madeinCity).toByte(),
                    HexUtil.HexStringToInt(data.smokeRecordDetailedVo.madeinInfo).toByte()
                ),
                data.smokeRecordDetailedVo.maxCount?.toInt()?.toShort() ?: 0.toShort(),
                HexUtil.HexStringToInt(data.smokeRecordDetailedVo.tobaccoTar).toShort(),
                arrayOf(
                    IngredientInformation(
                        HexUtil.HexStringToInt(data.smokeRecordDetailedVo.ingredient0)
                            .toByte(),
                        data.smokeRecordDetailedVo.ingredientContent0?.toInt()?.toShort() ?: 0.toShort()
                    ),
                    IngredientInformation(
                        HexUtil.HexStringToInt(data.smokeRecordDetailedVo.ingredient1)
                            .toByte(),
                        data.smokeRecordDetailedVo.ingredientContent1?.toInt()?.toShort() ?: 0.toShort()
                    ),
                    IngredientInformation(
                        HexUtil.HexStringToInt(data.smokeRecordDetailedVo.ingredient2)
                            .toByte(),
                        data.smokeRecordDetailedVo.ingredientContent2?.toInt()?.toShort() ?: 0.toShort()
                    ),
                    IngredientInformation(
                        HexUtil.HexStringToInt(data.smokeRecordDetailedVo.ingredient3)
                            .toByte(),
                        data.smokeRecordDetailedVo.ingredientContent3?.toInt()?.toShort() ?: 0.toShort()
                    ),
                    IngredientInformation(
                        HexUtil.HexStringToInt(data.smokeRecordDetailedVo.ingredient4)
                            .toByte(),
                        data.smokeRecordDetailedVo.ingredientContent4?.toInt()?.toShort() ?: 0.toShort()
                    ),
                    IngredientInformation(
                        HexUtil.HexStringToInt(data.smokeRecordDetailedVo.ingredient5)
                            .toByte(),
                        data.smokeRecordDetailedVo.ingredientContent5?.toInt()?.toShort() ?: 0.toShort()
                    ),
                    IngredientInformation(
                        HexUtil.HexStringToInt(data.smokeRecordDetailedVo.ingredient6)
                            .toByte(),
                        data.smokeRecordDetailedVo.ingredientContent6?.toInt()?.toShort() ?: 0.toShort()
                    ),
                    IngredientInformation(
                        HexUtil.HexStringToInt(data.smokeRecordDetailedVo.ingredient7)
                            .toByte(),
                        data.smokeRecordDetailedVo.ingredientContent7?.toInt()?.toShort() ?: 0.toShort()
                    ),
                    IngredientInformation(
                        HexUtil.HexStringToInt(data.smokeRecordDetailedVo.ingredient8)
                            .toByte(),
                        data.smokeRecordDetailedVo.ingredientContent8?.toInt()?.toShort() ?: 0.toShort()
                    ),
                    IngredientInformation(
                        HexUtil.HexStringToInt(data.smokeRecordDetailedVo.ingredient9)
                            .toByte(),
                        data.smokeRecordDetailedVo.ingredientContent9?.toInt()?.toShort() ?: 0.toShort()
                    )
                ),
                data.smokeRecordDetailedVo.bathNum?.toLong() ?: 0.toLong(),
                data.smokeRecordDetailedVo.viscosty?.toByte() ?: 0.toByte(),
                Preheat(
                    data.smokeRecordDetailedVo.preheat?.toInt()?.toShort() ?: 0.toShort(),
                    data.smokeRecordDetailedVo.seconds?.toByte() ?: 0.toByte()
                ),
                arrayOf(
                    Solvent(
                        HexUtil.HexStringToInt(data.smokeRecordDetailedVo.solvent0)
                            .toByte(),
                        data.smokeRecordDetailedVo.solventContent0?.toByte() ?: 0.toByte()
                    ),
                    Solvent(
                        HexUtil.HexStringToInt(data.smokeRecordDetailedVo.solvent1)
                            .toByte(),
                        data.smokeRecordDetailedVo.solventContent1?.toByte() ?: 0.toByte()
                    ),
                    Solvent(
                        HexUtil.HexStringToInt(data.smokeRecordDetailedVo.solvent2)
                            .toByte(),
                        data.smokeRecordDetailedVo.solventContent2?.toByte() ?: 0.toByte()
                    )
                ),
                HexUtil.HexStringToInt(data.smokeRecordDetailedVo.coilType).toByte(),
                HexUtil.HexStringToInt(data.smokeRecordDetailedVo.worktemp).toByte(),
                arrayOf(
                    data.smokeRecordDetailedVo.normalTemperature?.toInt()?.toShort() ?: 0.toShort(),
                    data.smokeRecordDetailedVo.softTemperature?.toInt()?.toShort() ?: 0.toShort(),
                    data.smokeRecordDetailedVo.wildTemperature?.toInt()?.toShort() ?: 0.toShort(),
                    data.smokeRecordDetailedVo.temperature4?.toInt()?.toShort() ?: 0.toShort(),
                    data.smokeRecordDetailedVo.temperature5?.toInt()?.toShort() ?: 0.toShort(),
                    data.smokeRecordDetailedVo.temperature6?.toInt()?.toShort() ?: 0.toShort()
                ),
                data.smokeRecordDetailedVo.retimer?.toInt()?.toShort() ?: 0.toShort(),
                data.smokeRecordDetailedVo.specfuntion?.toInt() ?: 0,
                data.smokeRecordDetailedVo.power?.toInt()?.toShort() ?: 0.toShort(),
                data.smokeRecordDetailedVo.r?.toInt()?.toShort() ?: 0.toShort(),
                data.smokeRecordDetailedVo.basicT?.toByte() ?: 0.toByte(),
                data.smokeRecordDetailedVo.boTcr?.toInt()?.toShort() ?: 0.toShort(),
                ByteArray(13)
            )


        // apply lets the block read ingredirentType and call getByteArray on carinfo, and because
        // apply is inline, the return inside exits Production2CartiadgeInfo itself.
        carinfo.apply {
            // A null batch quantity or user id becomes four zero bytes.
            val batchNum = intToByteArray(data.batchQuantity?.toInt() ?: 0)
            val usrID = intToByteArray(data.userId?.toInt() ?: 0)
            // The decoded length is not checked, so every later field moves with it.
            val time = Base64.decode(data.time, Base64.DEFAULT)
            val oprtype: ByteArray
            // The operation byte is 0x09 for a boss login and 0x02 otherwise.
            if (isBossLogin) {
                oprtype = byteArrayOf(0x09.toByte())
            } else {
                oprtype = byteArrayOf(0x02.toByte())
            }
            // This check runs after the login choice, so a type byte of 0x04 with isBossLogin true
            // still ends up as 0x02.
            if (ingredirentType.toInt() == 0x04) {
                oprtype[0] = 0x02.toByte()
            }

            // Both limits are required: a null value throws NullPointerException at the !!
            // operator, and toShort keeps only the low 16 bits.
            val arr_max = short2ByteArray(data.maxResistance!!.toShort())
            val arr_min = short2ByteArray(data.minResistance!!.toShort())

            // pad the package with zeros up to 150 bytes
            val rsv = (getByteArray() + batchNum + usrID).plus(time).plus(oprtype).plus(arr_max)
                .plus(arr_min)
            // rsv is built only to measure its length. With a 7-byte time the length is
            // 95+4+4+7+1+2+2 = 115, which gives 35 padding bytes. The fixed parts total 108, so a
            // decoded time longer than 42 bytes makes the size negative and throws
            // NegativeArraySizeException.
            val rsv2 = ByteArray(150 - rsv.size)
            for (i in 0 until rsv2.size) {
                rsv2[i] = 0
            }
            // Rebuilds the same concatenation, calling getByteArray a second time, and appends the
            // padding, so the result is exactly 150 bytes.
            return getByteArray().plus(batchNum).plus(usrID).plus(time).plus(oprtype).plus(arr_max)
                .plus(arr_min).plus(rsv2)
        }
    }

    /**
     * The record has two constructors: one takes the fields and one parses the bytes, and
     * getByteArray writes the bytes back. Not every value survives the trip. batchNum travels in 4
     * bytes, so 3000000000 returns as -1294967296. specFunction travels in 16 bits read unsigned,
     * so 70000 returns as 4464. The generated equals compares the array fields by reference.
     */
    @OptIn(ExperimentalUnsignedTypes::class)
    data class CartridgeInfo(
        val ingredirentType: Byte,
        val brandName: Byte,
        val ingredirentCapital: Byte,
        val ingredirentFlavor: Short,
        val ingredirentOrigin: ByteArray, // 原料产地 :3bytes
        val ingredirentMaxCount: Short,
        val content: Short, // 烟草焦油含量
        val ingredients: Array<IngredientInformation>, // encoded with getIngredientsByteArray, decoded with createInfo
        val batchNum: Long, // 批次号
        val viscosty: Byte, // 粘度
        val preheat: Preheat,
        val solvent: Array<Solvent>,
        val coilType: Byte,
        val workMode: Byte,
        val workTempurature: Array<Short>,
        val retimer: Short, // 限制使用时间
        val specFunction: Int, // 特殊功能
        val power: Short,
        val r: Short,
        val basic: Byte,
        val tcr: Short,
        val reserve: ByteArray
    ) {
        /**
         * Needs at least 81 bytes, or copyOfRange throws. Everything from offset 81 to the end
         * becomes reserve, so the 95-byte input from byteArray2BurnDataQuery gives a 14-byte
         * reserve. The six-zero array only supplies indices to mapIndexed: index i reads bytes
         * 58+2i and 59+2i.
         */
        constructor(data: ByteArray) : this(
            data[0],
            data[1],
            data[2],
            byteArrayToShort(data.copyOfRange(3, 5)),
            data.copyOfRange(5, 8),
            byteArrayToShort(data.copyOfRange(8, 10)),
            byteArrayToShort(data.copyOfRange(10, 12)),
            IngredientInformation.createInfo(data.copyOfRange(12, 12 + 30), 10),
            byteArrayToLong(data.copyOfRange(42, 42 + 4)),
            data[46],
            Preheat(data.copyOfRange(47, 47 + 3)),
            Solvent.createSolvent(data.copyOfRange(50, 50 + 3 * 2), 3),
            data[56],
            data[57],
            (arrayOf(0.toShort(), 0.toShort(), 0.toShort(), 0.toShort(), 0.toShort(), 0.toShort())).mapIndexed { index, _ ->
                byteArrayToShort(data.copyOfRange(58 + index * 2, 60 + index * 2))
            }.toTypedArray(),
            byteArrayToShort(data.copyOfRange(70, 72)),
            byteArrayToUShort(data.copyOfRange(72, 74)).toInt() and 0xFFFF,
            byteArrayToShort(data.copyOfRange(74, 76)),
            byteArrayToShort(data.copyOfRange(76, 78)),
            data[78],
            byteArrayToShort(data.copyOfRange(79, 81)),
            data.copyOfRange(81, data.size),
        )

        /**
         * Encodes the array it is given, not necessarily the ingredients field. Entry i takes
         * bytes 3i, 3i+1 and 3i+2: the name, then the capital high byte first. For example, index
         * 2 with name 0x05 and capital 0x0102 writes 0x05, 0x01, 0x02 at 6..8. More than ten
         * entries throw ArrayIndexOutOfBoundsException, and with fewer the trailing slots stay
         * zero.
         */
        fun getIngredientsByteArray(ingredients: Array<IngredientInformation>): ByteArray {
            val tmp = ByteArray(30)
            for (i in ingredients.indices) {
                val capitalByArray = short2byteArray(ingredients[i].capital)
                tmp[0 + i * 3] = ingredients[i].name
                tmp[0 + i * 3 + 1] = capitalByArray[0]
                tmp[0 + i * 3 + 2] = capitalByArray[1]
            }
            return tmp
        }

        /**
         * Always returns 95 bytes. ingredirentOrigin must hold at least 3 bytes and reserve at
         * most 14, or System.arraycopy throws IndexOutOfBoundsException. The offsets leave room
         * for three solvents and six temperatures; with fewer, their slots stay zero.
         */
        fun getByteArray(): ByteArray {
            val flavor = short2byteArray(ingredirentFlavor)
            val ingredientmaxcount = short2byteArray(ingredirentMaxCount)
            val toberco_content = short2byteArray(content)
            val ingredients = getIngredientsByteArray(ingredients)
            // Layout: 0 type, 1 brand, 2 capital, 3-4 flavor, 5-7 origin, 8-9 max count, 10-11
            // content, 12-41 ingredients, 42-45 batchNum, 46 viscosty, 47-48 preheat temperature, 49
            // preheat time, 50-55 solvent, 56 coilType, 57 workMode, 58-69 workTempurature, 70-71
            // retimer, 72-73 specFunction, 74-75 power, 76-77 r, 78 basic, 79-80 tcr, 81 onward
            // reserve. The secondary constructor reads the same offsets, so change both together.
            val tmp = ByteArray(95)
            // toInt keeps only the low 32 bits, so 0x1_0000_0005 is written as 00 00 00 05.
            val batchNumBytes = intToByteArray(batchNum.toInt())

            tmp[0] = ingredirentType
            tmp[1] = brandName
            tmp[2] = ingredirentCapital
            System.arraycopy(flavor, 0, tmp, 3, 2)//save flavor
            System.arraycopy(ingredirentOrigin, 0, tmp, 3 + 2, 3)//save ingredirentOrigin
            System.arraycopy(ingredientmaxcount, 0, tmp, 3 + 2 + 3, 2)//save ingredientmaxcount
            System.arraycopy(toberco_content, 0, tmp, 3 + 2 + 3 + 2, 2)//save toberco_content
            System.arraycopy(ingredients, 0, tmp, 3 + 2 + 3 + 2 + 2, 3 * 10)//ingredients

            System.arraycopy(batchNumBytes, 0, tmp, 3 + 2 + 3 + 2 + 2 + 3 * 10, 4)//batchNum

            tmp[3 + 2 + 3 + 2 + 2 + 3 * 10 + 4] = viscosty//save viscosty
            System.arraycopy(
                short2byteArray(preheat.temperature),
                0,
                tmp,
                3 + 2 + 3 + 2 + 2 + 3 * 10 + 4 + 1,
                2
            )//save preheat.temperature
            tmp[3 + 2 + 3 + 2 + 2 + 3 * 10 + 4 + 1 + 2] = preheat.time//save preheat.time

            // Solvent index i fills bytes 50+2i and 51+2i, so index 1 writes to 52 and 53.
            solvent.forEachIndexed { index, solvent ->
                tmp[(3 + 2 + 3 + 2 + 2 + 3 * 10 + 4 + 1 + 2 + 1) + (index * 2)] =
                    solvent.name
                tmp[(3 + 2 + 3 + 2 + 2 + 3 * 10 + 4 + 1 + 2 + 1) + (index * 2) + 1] =
                    solvent.capital
            }

            tmp[3 + 2 + 3 + 2 + 2 + 3 * 10 + 4 + 1 + 2 + 1 + 6] = coilType
            tmp[(3 + 2 + 3 + 2 + 2 + 3 * 10 + 4 + 1 + 2 + 1 + 6) + 1] = workMode

            // Temperature index i starts at 58+2i, so index 5 fills 68 and 69, just before retimer
            // at 70.
            workTempurature.forEachIndexed { index, cap ->
                System.arraycopy(
                    short2byteArray(cap),
                    0,
                    tmp,
                    (3 + 2 + 3 + 2 + 2 + 3 * 10 + 4 + 1 + 2 + 1 + 6 + 1 + 1) + (2 * index),
                    2
                )
            }

            //retime
            System.arraycopy(
                short2byteArray(retimer),
                0,
                tmp,
                (3 + 2 + 3 + 2 + 2 + 3 * 10 + 4 + 1 + 2 + 1 + 6 + 1 + 1 + 2) + (2 * 5),
                2
            )
            //specFunction
            System.arraycopy(
                short2byteArray(specFunction.toShort()),
                0,
                tmp,
                (3 + 2 + 3 + 2 + 2 + 3 * 10 + 4 + 1 + 2 + 1 + 6 + 1 + 1 + 2 + 2) + (2 * 5),
                2
            )
            //power
            System.arraycopy(
                short2byteArray(power),
                0,
                tmp,
                (3 + 2 + 3 + 2 + 2 + 3 * 10 + 4 + 1 + 2 + 1 + 6 + 1 + 1 + 2 + 2 + 2) + (2 * 5),
                2
            )
            //r
            System.arraycopy(
                short2byteArray(r),
                0,
                tmp,
                3 + 2 + 3 + 2 + 2 + 3 * 10 + 4 + 1 + 2 + 1 + 6 + 1 + 1 + 2 + 2 + 2 + 2 + (2 * 5),
                2
            )

            //basic
            tmp[(3 + 2 + 3 + 2 + 2 + 3 * 10 + 4 + 1 + 2 + 1 + 6 + 1 + 1 + 2 + 2 + 2 + 2 + 2) + (2 * 5)] =
                basic
            //tcr
            System.arraycopy(
                short2byteArray(tcr),
                0,
                tmp,
                (3 + 2 + 3 + 2 + 2 + 3 * 10 + 4 + 1 + 2 + 1 + 6 + 1 + 1 + 2 + 2 + 2 + 2 + 2 + 1) + (2 * 5),
                2
            )
            //reserve
            System.arraycopy(
                reserve,
                0,
                tmp,
                (3 + 2 + 3 + 2 + 2 + 3 * 10 + 4 + 1 + 2 + 1 + 6 + 1 + 1 + 2 + 2 + 2 + 2 + 2 + 1 + 2) + (2 * 5),
                reserve.size
            )

            return tmp
        }

        /**
         * forEachIndexed is inline, so the return ends getProportion at the first ingredient with
         * a positive capital. Indices 0..4 are scaled by 100 and later indices are not: capital 3
         * at index 1 gives 300.0, and capital 40 first found at index 6 gives 40.0. Negative
         * capitals are skipped.
         */
        fun getProportion(): Double =
            ingredients.forEachIndexed { index, information ->
                if (information.capital > 0) {
                    return if (index < 5)
                        information.capital.toDouble() * 100
                    else
                        information.capital.toDouble()
                }
            }.run {
                // Reached only when no capital is positive, for example when all ten are zero.
                1.0
            }

        /**
         * retimer is sign-extended, so a stored 0xFFFF gives -1.
         */
        fun getLimitTime() = retimer.toInt()
    }

    /**
     * One 3-byte ingredient entry: a name byte followed by a signed big-endian short.
     */
    @OptIn(ExperimentalUnsignedTypes::class)
    data class IngredientInformation(
        val name: Byte,
        val capital: Short
    ) {
        constructor(data: ByteArray) : this(
            data[0],
            byteArrayToShort(data.copyOfRange(1, 3)),
        )

        companion object {
            // data must hold size * 3 bytes; CartridgeInfo passes 30 bytes for 10 entries.
            fun createInfo(data: ByteArray, size: Int): Array<IngredientInformation> =
                Array(size) { idx ->
                    IngredientInformation(data.copyOfRange(idx * 3, idx * 3 + 3))
                }
        }
    }

    /**
     * One 2-byte solvent entry: a name byte and a capital byte.
     */
    data class Solvent(
        val name: Byte,
        val capital: Byte
    ) {
        constructor(data: ByteArray) : this(
            data[0],
            data[1],
        )

        companion object {
            // data must hold size * 2 bytes; CartridgeInfo passes 6 bytes for 3 entries.
            fun createSolvent(data: ByteArray, size: Int): Array<Solvent> =
                Array(size) { idx ->
                    Solvent(data.copyOfRange(idx * 2, idx * 2 + 2))
                }
        }
    }

    /**
     * Takes bytes 47..49 of the record: the temperature as a big-endian short, then the time byte.
     */
    data class Preheat(
        val temperature: Short,
        val time: Byte
    ) {
        constructor(data: ByteArray) : this(
            byteArrayToShort(data.copyOfRange(0, 2)),
            data[2],
        )
    }

    /**
     * Returns null unless the frame is exactly 132 bytes and starts with 0xAA, 0xDA. Byte 2 is
     * never read. Bytes 3..97 hold the cartridge record, 98..101 writeNum, 102..105 userID,
     * 106..112 the time, 113 the state, 114..117 burnLength, 118..129 the MAC text and 130..131
     * the checksum, which is read only for the log.
     */
    fun byteArray2BurnDataQuery(data: ByteArray): BurnDataQuery? {
        if (data.size != 132 || data[0] != 0xAA.toByte() || data[1] != 0xDA.toByte()) {
            return null
        }
        val carinfo = data.copyOfRange(3, 3 + 95)
        val writeNum = data.copyOfRange(98, 98 + 4)
        val userID = data.copyOfRange(102, 102 + 4)
        val time = data.copyOfRange(106, 106 + 7)

        val state = data.copyOfRange(113, 113 + 1)[0]

        val burnLength = (data.copyOfRange(114, 114 + 4))

        // Decodes the 12 bytes as UTF-8, so any zero bytes remain in the string as NUL characters.
        val burnMac = data.copyOfRange(118, 118 + 12).toString(charset = Charsets.UTF_8)

        //checkSum
        val checkSum = data.copyOfRange(130, 130 + 2)

        // apply writes each decoded field to KLog at verbose level before the object is returned.
        return BurnDataQuery(
            CartridgeInfo(carinfo),
            byteArrayToInt(writeNum),
            byteArrayToInt(userID),
            HexUtil.bytesToHexString(time),
            state,
            byteArrayToInt(burnLength),
            burnMac,
        ).apply {
            KLog.v("carinfo=$cartridgeInfo")
            KLog.v("writeNum=${byteArrayToInt(writeNum)}")
            KLog.v("userID=${byteArrayToInt(userID)}")
            KLog.v("time=$time")
            KLog.v("state=$state")
            KLog.v("burnLength=${byteArrayToInt(burnLength)}")
            KLog.v("burnMac=$burnMac")
            KLog.v("checkSum=${byteArrayToShort(checkSum)}")
        }
    }

    /**
     * time holds the hex text HexUtil.bytesToHexString made from the 7 raw bytes; the other
     * numbers are read big-endian and signed.
     */
    data class BurnDataQuery(
        val cartridgeInfo: CartridgeInfo,
        val writeNum: Int,
        val userID: Int,
        val time: String,
        val state: Byte,
        val burnLength: Int,
        val burnMac: String
    )

    /**
     * Every property is a var with a default, so an instance can be created with no arguments and
     * filled in later.
     */
    data class ProductionBlueSingleData(
        var id: String = "",
        var state: Int = 0,
        var batch: String? = null,
        var index: Int = 0
    )
}
