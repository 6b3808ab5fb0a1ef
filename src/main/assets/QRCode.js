if (!window.scanQRCode) {
  window.scanQRCode = () => WBUtils.call(window.qrcode, 'scanQRCode', {});
  window.qrcodeNative = { receiveMessageResponse: WBUtils.settle };
}
