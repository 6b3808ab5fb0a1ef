/*
 * Converts between typed values and little-endian byte arrays for the device protocol. Outgoing,
 * typeData2byteArray builds a frame from (type code, value) pairs using mapValue2byteArray and the
 * number-to-bytes helpers. Incoming, upDataBleMapValue finds by reflection the BleMapData LiveData
 * field whose Pair key equals the payload's type code, and decodes the payload according to the
 * runtime type of that field's current value. The two getters list the known type codes as hex
 * strings. Every reflected field must already hold a non-null Pair, since the current value
 * chooses the decoding.
 */
package com.zaltafen.smoke.vo_ble20210525.utils

import androidx.lifecycle.MutableLiveData
import com.vo.data.ble.BleDataCommandType
import com.vo.data.ble.BleDataType
import com.vo.data.ble.BleMapData
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 蓝牙数据类型转换
 *
 */
object BleDataTypeConvert {

    /**
     * 7-----通过序列化深拷贝对象
     */
    fun <T> T.newCopy(): T {
        // The receiver is serialized into memory and read back as a new object graph, so it and
        // everything it references must be Serializable or writeObject throws.
        val baos = ByteArrayOutputStream()
        ObjectOutputStream(baos).writeObject(this)
        val bais = ByteArrayInputStream(baos.toByteArray())
        return ObjectInputStream(bais).readObject() as T
    }

    /**
     * 7-----update<*etc 1,2.....6,7...n> commandtype+表达类型
     */
    fun types2byteArray(types: IntArray): ByteArray {
        var resultByteArray = byteArrayOf()
        types.forEach {
            // Only the low 8 bits of each Int are kept, e.g. 0x1FF becomes 0xFF.
            resultByteArray += it.toByte()
        }
        return resultByteArray
    }

    /**
     * 6-----get [] commandtype+表达类型
     */
    fun getBleCommandTypes(): MutableList<String> {
        val typeList = mutableListOf<Int>()
        val types = mutableListOf<String>()
        var index = 0
        // The first entry of declaredFields is skipped, and every other field must hold an Int or
        // the cast throws.
        BleDataCommandType::class.java.declaredFields.forEach {
            index++
            if (index != 1) {
                it.isAccessible = true
                val value = it.get(BleDataCommandType) as Int
                typeList.add(value)
            }
        }
        // Codes are sorted numerically before formatting, then each is cut to one byte, e.g. 10
        // becomes "0x0A".
        typeList.sort()
        typeList.forEach {
            types.add(bytesToHexString(byteArrayOf(it.toByte()))!!)
        }
        return types
    }

    /**
     * 8-----get [] commandtype+表达类型
     */
    fun getBleMapTypes(): MutableList<String> {
        val typeList = mutableListOf<Int>()
        val types = mutableListOf<String>()
        val bleDataType = BleMapData()
        bleDataType.javaClass.declaredFields.forEach {
            it.isAccessible = true
            // Every field of BleMapData must be a MutableLiveData with a non-null Pair, or the
            // cast or !! throws; codes of 1000 and above are left out of the list.
            val bleMapSingleData = it.get(bleDataType) as MutableLiveData<Pair<Int, Any>>
            if (bleMapSingleData.value!!.first < 1000) {
                typeList.add(bleMapSingleData.value!!.first)
            }
        }
        typeList.sort()
        typeList.forEach {
            types.add(bytesToHexString(byteArrayOf(it.toByte()))!!)
        }
        return types
    }

    /**
     * 8-----将map数据返回的结果转换为数组 commandtype+表达类型
     */
    fun typeData2byteArray(arrays: Array<out Pair<Int, *>>): ByteArray {
        // Frame layout is all headers first, then all values, e.g. (1, Short 5) and (2, Byte 7)
        // give 01 02 02 01 05 00 07.
        var result = byteArrayOf()
        var valueResult = byteArrayOf()

        arrays.forEach { pair ->
            //类型
            result += pair.first.toByte()
            //长度
            result += mapValue2byteArray(pair).size.toByte()
            //值
            valueResult += mapValue2byteArray(pair)

        }
        return result + valueResult
    }

    /**
     * The runtime type of the value picks the encoding; any type not listed here, including null,
     * gives an empty array.
     */
    fun mapValue2byteArray(map: Pair<Int, *>): ByteArray {
        var result = byteArrayOf()

        when (map.second) {
            is BleDiyTPTandTimeData -> {
                val data = map.second as BleDiyTPTandTimeData

                // Each Int is cut to a Short and written as 2 little-endian bytes, then diyTime as
                // one byte: ten entries give the 21 bytes that the decoder reads back.
                data.diyTPTList.forEach {
                    result += short2byteArray(it.toShort())
                }

                result += byteArrayOf(data.diyTime.toByte())
            }
            is BleTPTandTimeData -> {
                val data = map.second as BleTPTandTimeData
                //value
                result += short2byteArray(data.temperature)
                // Temperature as 2 little-endian bytes followed by the time, the same 3-byte
                // layout the decoder reads.
                result += data.time
            }
            is ByteArray -> {
                result = map.second as ByteArray
            }
            is String -> {
                // Separators are stripped so output of bytesToHexString round-trips, e.g.
                // "0x0A,0xFF" becomes "0AFF" and then bytes 0A FF.
                result = hexStringToBytes((map.second as String).replace("0x", "").replace(" ", "").replace(",", ""))
            }
            is Byte -> {
                result += map.second as Byte
            }
            is Int -> {
                result += intToByteArray(map.second as Int)
            }
            is Short -> {
                result += short2byteArray(map.second as Short)
            }
            is Long -> {
                result += longToByteArray(map.second as Long)
            }
            is Float -> {
                // Float and Double are scaled by 1000 and truncated, e.g. 1.2345 becomes 1234,
                // sent as D2 04 00 00.
                result += floatToByteArray(map.second as Float)
            }
            is Double -> {
                result += douleToByteArray(map.second as Double)
            }

        }

        return result
    }

    /**
     * 0-----将 普通类型 转byte
     */
    fun any2typeByte(value: Any): Byte {
        // Types not matched keep this default and return 0x00.
        var type: ByteArray = byteArrayOf(0x00)
        when (value) {
            is Byte -> {
                type = byteArrayOf(value)
            }
            is Int -> {
                type = intToByteArray(value)
            }
            is Short -> {
                type = short2byteArray(value)
            }
            is Long -> {
                type = longToByteArray(value)
            }
            is Float -> {
                type = floatToByteArray(value)
            }
            is Double -> {
                type = douleToByteArray(value)
            }
            is String -> {
                type = hexStringToBytes(value.replace("0x", "").replace(",", ""))
            }
        }
        // Only the first byte is returned, which for little-endian numbers is the lowest byte
        // (0x1234 gives 0x34); an empty hex string makes this index throw.
        return type[0]
    }

    /**
     * 0-----命令数据更新
     */
    fun upDataBleCommandValue(command: Int, dataPairList: List<Pair<Int, ByteArray>>, bleMapData: BleMapData) {
        // Pairs are applied in list order to the same bleMapData.
        dataPairList.forEach { upDataBleMapValue(it, bleMapData) }
    }

    /**
     * 0-----将用对型数据 解析全局成型
     */
    fun upDataBleMapValue(dataType: Pair<Int, ByteArray>, bleMapData: BleMapData): BleMapData {
        try {
            // Every field is scanned, so each field whose key equals the type code is updated.
            bleMapData::class.java.declaredFields.forEach {
                it.isAccessible = true
                val bleMapSingleData = it.get(bleMapData) as MutableLiveData<Pair<Int, Any>>
                if (bleMapSingleData.value!!.first == dataType.first) {
                    //判断类型 转换 值类型
                    val second = when (bleMapSingleData.value!!.second) {
                        is BleDiyTPTandTimeData -> {
                            // Needs at least 21 bytes: ten unsigned 2-byte little-endian values at
                            // offsets 0-19 (2C 01 gives 300), then diyTime at offset 20 read
                            // unsigned.
                            val diyTPTList = mutableListOf<Int>()
                            //温度是先发的、时间是后发的
                            val tpt = 10
                            for (index in 0 until tpt) {
                                val valueByte = byteArrayOf(dataType.second[2 * index], dataType.second[2 * index + 1])
                                val value = byteArray2IntSmallEndian(valueByte)
                                diyTPTList.add(value)
                            }
                            // The custom-mode flag is always reset to false on decode.
                            BleDiyTPTandTimeData(dataType.second[20].toUByte().toInt(), diyTPTList, false)
                        }
                        is BleTPTandTimeData -> {
                            //温度是先发的、时间是后发的
                            val temperatureByte = byteArrayOf(dataType.second[0], dataType.second[1])
                            // Bytes 0-1 give a signed little-endian temperature and byte 2 gives
                            // the time.
                            val temperature = byteArray2ShortSmallEndian(temperatureByte)
                            BleTPTandTimeData(dataType.second[2], temperature)
                        }
                        is ByteArray -> {
                            dataType.second
                        }
                        is String -> {
                            // The device-version field is read as UTF-8 text; every other String
                            // field becomes hex without separators, e.g. 0A FF gives "0AFF".
                            if (bleMapSingleData.value!!.first == BleDataType.deviceVersions) {
                                String(dataType.second)
                            } else {
                                // An empty payload makes bytesToHexString return null, so !!
                                // throws and the catch below handles it.
                                bytesToHexString(dataType.second)!!.replace("0x", "").replace(" ", "").replace(",", "")
                            }
                        }
                        is Int -> {
                            // A 1-byte payload is read as unsigned, a 2-byte payload as unsigned
                            // 16-bit, 3 bytes as unsigned 24-bit, and anything longer as the first
                            // 4 bytes, signed.
                            byteArray2IntSmallEndian(dataType.second)
                        }
                        is Double -> {
                            // Reverses the ×1000 encoding: E8 03 gives 1000, then 1.0.
                            byteArray2IntSmallEndian(dataType.second) / 1000.0
                        }
                        is Float -> {
                            byteArray2IntSmallEndian(dataType.second) / 1000f
                        }
                        is Long -> {
                            // Needs at least 8 bytes, or the read throws.
                            byteArray2LongSmallEndian(dataType.second)
                        }
                        is Boolean -> {
                            // Only a first byte of exactly 1 gives true.
                            dataType.second[0].toInt() == 1
                        }
                        is Byte -> {
                            dataType.second[0]
                        }
                        is Short -> {
                            byteArray2ShortSmallEndian(dataType.second)
                        }
                        else -> {
                            bleMapSingleData.value!!.second
                        }
                    }

                    // postValue delivers on the main thread later, so reading the LiveData right
                    // after may still show the old value.
                    bleMapSingleData.postPairValue(second)

                }

            }

        } catch (e: Exception) {
            // Any exception, such as a short payload or a failed cast, returns a new empty
            // BleMapData instead of the caller's; values posted before the exception still stand.
            return BleMapData()
        }

        return bleMapData
    }

    /**
     * 1-----将集合中的重复 二个byte 转单个byte数组   '0xff----> 0xff' <-----'0x FF'
     */
    fun byteArray2typeByteArray(byteArray: ByteArray): MutableList<ByteArray> {
        val pairs = mutableListOf<ByteArray>()
        for (i in byteArray.indices)
            // Consecutive bytes are paired, and an odd trailing byte is dropped: 01 02 03 gives
            // only [01 02].
            if (i % 2 == 1) {
                pairs.add(byteArrayOf(byteArray[i - 1], byteArray[i]))
            }
        return pairs
    }

    /**
     * 2-----将 byte集合 转 String 字符串   ff,ff,11 '0xff <-----0xff' 加逗号
     */
    fun bytesToHexString(src: ByteArray?): String? {
        val stringBuilder = StringBuilder("")
        // Null or empty input gives null, not an empty string.
        if (src == null || src.isEmpty()) {
            return null
        }
        for (element in src) {
            val v: Int = element.toInt() and 0xFF
            val hex = Integer.toHexString(v).uppercase()
            stringBuilder.append("0x")
            if (hex.length < 2) {
                // Single-digit values are zero-padded, so 0x0A prints as "0x0A", not "0xA".
                stringBuilder.append(0)
            }
            stringBuilder.append("$hex,")
        }
        // Drops the trailing comma, giving e.g. "0x0A,0xFF".
        return stringBuilder.toString().substring(0, stringBuilder.toString().length - 1)
    }

    /**
     * 3-----将 String 字符串 转 byte集合   11,11,11 --> 0x11
     */
    fun hexStringToBytes(hexString: String?): ByteArray {
        if (hexString == null || hexString == "") {
            return byteArrayOf()
        }
        val upperHexString = hexString.uppercase()
        // An odd trailing character is ignored, since the length is rounded down.
        val length = upperHexString.length / 2
        val hexChars = upperHexString.toCharArray()
        val d = ByteArray(length) //存储byte数组
        for (i in 0 until length) {
            val pos = i * 2
            // High nibble shifted left 4 then ORed with the low one, e.g. "AF" gives 10 shl 4 or
            // 15 = 0xAF.
            d[i] = (charToByte(hexChars[pos]).toInt() shl 4 or charToByte(hexChars[pos + 1]).toInt()).toByte() //左移动操作
        }
        return d
    }

    /**
     * 4-----Char转Byte
     */
    fun charToByte(c: Char): Byte {
        // Gives the digit value 0-15; characters not in the table give -1 cast to a byte, so input
        // must be uppercased first, as hexStringToBytes does.
        return "0123456789ABCDEF".indexOf(c).toByte()
    }

    /**
     * 5-----将 Byte数组 转 Int
     */
    fun byteArrayToInt(data: ByteArray): Int {
        // Big-endian, unlike the other helpers; a 3-byte array fills the top three bytes, so 01 02
        // 03 gives 0x01020300, and fewer than 3 bytes throws.
        return if (data.size == 3) (data[0].toInt() and 0xFF shl 24 or (data[1].toInt() and 0xFF shl 16) or (data[2].toInt() and 0xFF shl 8))
        else data[0].toInt() and 0xFF shl 24 or (data[1].toInt() and 0xFF shl 16) or (data[2].toInt() and 0xFF shl 8) or (data[3].toInt() and 0xFF)
    }

    /**
     * 5-----将 Long类型 转 Byte数组
     */
    fun longToByteArray(data: Long): ByteArray {
        return long2ByteArraySmallEndian(data)
    }

    /**
     * 5-----将 Float类型 转 Byte数组
     */
    fun floatToByteArray(data: Float): ByteArray {
        return intToByteArray((data * 1000).toInt())
    }

    /**
     * 5-----将 Double类型 转 Byte数组
     */
    fun douleToByteArray(data: Double): ByteArray {
        return intToByteArray((data * 1000).toInt())
    }

    /**
     * 5-----将 Int类型 转 Byte数组
     */
    fun intToByteArray(data: Int): ByteArray {
        return int2ByteArraySmallEndian(data)
    }

    /**
     * 5-----将 Short 转 Byte数组
     */
    fun short2byteArray(data: Short): ByteArray {
        return short2ByteArraySmallEndian(data)
    }

    /**
     * 6-----byteArray2LongSmallEndian: 小尾端序
     */
    fun byteArray2LongSmallEndian(data: ByteArray): Long {
        val buffer: ByteBuffer = ByteBuffer.allocate(java.lang.Long.SIZE / java.lang.Byte.SIZE)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Reads exactly the first 8 bytes; extra bytes are ignored.
        for (index in 0..7) {
            buffer.put(data[index])
        }
        return buffer.getLong(0)
    }

    /**
     * 6-----long2ByteArraySmallEndian: 小尾端序
     */
    fun long2ByteArraySmallEndian(data: Long): ByteArray {
        val buffer: ByteBuffer = ByteBuffer.allocate(java.lang.Long.SIZE / java.lang.Byte.SIZE)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.putLong(data)
        return buffer.array()
    }

    /**
     * 6-----byteArray2IntSmallEndian: 小尾端序
     */
    fun byteArray2IntSmallEndian(data: ByteArray): Int {
        // An empty array falls to the last branch and gives 0, since every missing byte is padded
        // with 0.
        if (data.size == 1) {
            return data[0].toInt() and 0xFF
        } else if (data.size == 2) {
            return byteArray2ShortSmallEndian(data).toInt() and 0xFFFF
        } else {
            val buffer: ByteBuffer = ByteBuffer.allocate(Integer.SIZE / java.lang.Byte.SIZE)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            // A 3-byte payload is read as unsigned 24-bit, its missing top byte as 0.
            for (index in 0..3) {
                buffer.put(data.getOrElse(index) { 0 })
            }
            return buffer.getInt(0)
        }
    }

    /**
     * 6-----int2ByteArraySmallEndian: 小尾端序
     */
    fun int2ByteArraySmallEndian(data: Int): ByteArray {
        val buffer: ByteBuffer = ByteBuffer.allocate(Integer.SIZE / java.lang.Byte.SIZE)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // E.g. 1 becomes 01 00 00 00.
        buffer.putInt(data)
        return buffer.array()
    }

    /**
     * 6-----byteArray2ShortSmallEndian: 小尾端序
     */
    fun byteArray2ShortSmallEndian(data: ByteArray): Short {
        val buffer: ByteBuffer = ByteBuffer.allocate(java.lang.Short.SIZE / java.lang.Byte.SIZE)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Needs at least 2 bytes; 2C 01 gives 300, and any extra bytes are ignored.
        for (index in 0..1) {
            buffer.put(data[index])
        }
        return buffer.getShort(0)
    }

    /**
     * 6----short2ByteArraySmallEndian: 小尾端序
     */
    fun short2ByteArraySmallEndian(data: Short): ByteArray {
        val buffer: ByteBuffer = ByteBuffer.allocate(java.lang.Short.SIZE / java.lang.Byte.SIZE)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Gives 2 little-endian bytes, e.g. 300 becomes 2C 01.
        buffer.putShort(data)
        return buffer.array()
    }


}
