if (!window.navigator.bluetooth) {
  window.navigator.bluetooth = {
    scanDevices: [],
    requestDevice: options => WBUtils.call(window.bluetooth, 'requestDevice',
      { filters: options.filters, token: options.token }).then(WBDevice.get),
  };
  window.receiveMessageResponse = WBUtils.settle;
  window.receiveScanDevice = devices => { window.navigator.bluetooth.scanDevices = devices; };
  window.receiveCharacteristicValueNotification = (deviceId, uuid, base64) => {
    const device = WBDevice.devices[deviceId];
    const characteristic = device && device.characteristics[uuid.toLowerCase()];
    if (characteristic) characteristic.receive(base64);
  };
  window.receiveDeviceDisconnectEvent = deviceId => {
    const device = WBDevice.devices[deviceId];
    if (!device) return;
    device.gatt.connected = false;
    device.dispatchEvent({ type: 'gattserverdisconnected' });
  };
}
