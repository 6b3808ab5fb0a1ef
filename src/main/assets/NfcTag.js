if (!window.NfcTag) window.NfcTag = class {
  close() { return WBUtils.call(window.nfc, 'close', {}); }
  readSingleBlock(start) { return WBUtils.call(window.nfc, 'readSingleBlock', { start }); }
  readMultipleBlock(start, end) { return WBUtils.call(window.nfc, 'readMultipleBlock', { start, end }); }
  writeSingleBlock(start, value) { return WBUtils.call(window.nfc, 'writeSingleBlock', { start, value }); }
  writeMultipleBlock(start, end, value) { return WBUtils.call(window.nfc, 'writeMultipleBlock', { start, end, value }); }
};
