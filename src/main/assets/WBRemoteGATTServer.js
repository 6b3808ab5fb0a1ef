if (!window.WBRemoteGATTServer) window.WBRemoteGATTServer = class {
  constructor(device) {
    this.device = device;
    this.connected = false;
  }
  connect() {
    return WBUtils.call(window.bluetooth, 'device:connectGATT', { deviceId: this.device.id })
      .then(() => { this.connected = true; return this; });
  }
  disconnect() {
    this.connected = false;
    WBUtils.call(window.bluetooth, 'device:disconnectGATT', { deviceId: this.device.id });
  }
  getPrimaryService(uuid) {
    const serviceUUID = BluetoothUUID.getService(uuid);
    return WBUtils.call(window.bluetooth, 'device:getPrimaryService', { deviceId: this.device.id, serviceUUID })
      .then(() => new WBBluetoothRemoteGATTService(this.device, serviceUUID));
  }
};
