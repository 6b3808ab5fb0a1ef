package de.solmemex.browser.vo

import android.util.Log
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class VoNFCJsBridge(val viewModel: VoBleJsBridgeViewModel) {
    val gson = Gson()

    @JavascriptInterface
    fun postMessage(messages: String) {
        Log.e("***  NFC ", "  postMessage -->> $messages ")
        val data = gson.fromJson(messages, NFCData::class.java)
        when (data.type) {
            "beginReaderSession" -> {
                val beginReaderSessionType = object : TypeToken<NFCData<NFCOperate>>() {}.type
                val beginReaderSession: NFCData<NFCOperate> =
                    gson.fromJson(messages, beginReaderSessionType)
                viewModel._VoBleJsStateString.postValue("beginReaderSession" to beginReaderSession)
            }
            "endReaderSession" -> {
                val endReaderSessionType = object : TypeToken<NFCData<NFCOperate>>() {}.type
                val endReaderSession: NFCData<NFCOperate> =
                    gson.fromJson(messages, endReaderSessionType)
                viewModel._VoBleJsStateString.postValue("endReaderSession" to endReaderSession)
            }
            "readSingleBlock" -> {
                val readSingleBlockType = object : TypeToken<NFCData<NFCReadBlock>>() {}.type
                val readSingleBlock: NFCData<NFCReadBlock> =
                    gson.fromJson(messages, readSingleBlockType)
                viewModel._VoBleJsStateString.postValue("readSingleBlock" to readSingleBlock)
            }
            "readMultipleBlock" -> {
                val readMultipleBlockType = object : TypeToken<NFCData<NFCReadBlock>>() {}.type
                val readMultipleBlock: NFCData<NFCReadBlock> =
                    gson.fromJson(messages, readMultipleBlockType)
                viewModel._VoBleJsStateString.postValue("readMultipleBlock" to readMultipleBlock)
            }
            "writeSingleBlock" -> {
                val writeSingleBlockType = object : TypeToken<NFCData<NFCWriteBlock>>() {}.type
                val writeSingleBlock: NFCData<NFCWriteBlock> =
                    gson.fromJson(messages, writeSingleBlockType)
                viewModel._VoBleJsStateString.postValue("writeSingleBlock" to writeSingleBlock)
            }
            "writeMultipleBlock" -> {
                val writeMultipleBlockType = object : TypeToken<NFCData<NFCWriteBlock>>() {}.type
                val writeMultipleBlock: NFCData<NFCWriteBlock> =
                    gson.fromJson(messages, writeMultipleBlockType)
                viewModel._VoBleJsStateString.postValue("writeMultipleBlock" to writeMultipleBlock)
            }
            "connect" -> {
                viewModel._VoBleJsStateString.postValue("connect" to data)
                Log.d("***  NFC ", "connect")
            }
            "close" -> {
                viewModel._VoBleJsStateString.postValue("close" to data)
                Log.d("***  NFC ", "close")
            }
        }
    }
}
