// Page API: window.NFC.beginReaderSession(operate) / endReaderSession(operate) (0 none, 1 read, 2 write); NFC.connect() gives an NfcTag.
// NfcTag: readSingleBlock(start), readMultipleBlock(start, end) give the bytes as a lowercase hex string; writeSingleBlock(start, hex),
// writeMultipleBlock(start, end, hex), close() give "Success". Every call returns a promise that rejects with Error(app's message text).
if (!window.NFC) {
  window.NFC = {
    beginReaderSession: operate => WBUtils.call(window.nfc, 'beginReaderSession', { operate }),
    endReaderSession: operate => WBUtils.call(window.nfc, 'endReaderSession', { operate }),
    connect: () => WBUtils.call(window.nfc, 'connect', {}).then(() => new NfcTag()),
  };
  window.nfcNative = { receiveMessageResponse: WBUtils.settle };
}
