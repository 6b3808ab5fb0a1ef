if (!window.WBBluetoothRemoteGATTService) window.WBBluetoothRemoteGATTService = class {
  constructor(device, uuid) {
    this.device = device;
    this.uuid = uuid;
    this.isPrimary = true;
  }
  getCharacteristic(uuid) {
    const characteristicUUID = BluetoothUUID.getCharacteristic(uuid);
    return WBUtils.call(window.bluetooth, 'device:getCharacteristic',
      { characteristicUUID, deviceId: this.device.id, serviceUUID: this.uuid })
      .then(() => new WBBluetoothRemoteGATTCharacteristic(this, characteristicUUID));
  }
};
