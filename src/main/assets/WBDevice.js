if (!window.WBDevice) {
  window.WBDevice = class extends WBEventTarget {
    constructor(data) {
      super();
      this.id = data.id;
      this.name = data.name;
      this.gatt = new WBRemoteGATTServer(this);
      this.characteristics = {};
    }
    readRSSI() {
      return WBUtils.call(window.bluetooth, 'device:readRSSI', { deviceId: this.id });
    }
  };
  WBDevice.devices = {};
  WBDevice.get = data => WBDevice.devices[data.id] = WBDevice.devices[data.id] || new WBDevice(data);
}
