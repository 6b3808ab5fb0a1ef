if (!window.WBBluetoothRemoteGATTCharacteristic) window.WBBluetoothRemoteGATTCharacteristic = class extends WBEventTarget {
  constructor(service, uuid) {
    super();
    this.service = service;
    this.uuid = uuid;
    this.value = null;
    service.device.characteristics[uuid] = this;
  }
  send(type, extra) {
    return WBUtils.call(window.bluetooth, type, Object.assign(
      { characteristicUUID: this.uuid, deviceId: this.service.device.id, serviceUUID: this.service.uuid }, extra));
  }
  receive(base64) {
    this.value = new DataView(StringView.fromBase64(base64).buffer);
    this.dispatchEvent({ type: 'characteristicvaluechanged' });
    return this.value;
  }
  readValue() {
    return this.send('device:readCharacteristicValue').then(base64 => this.receive(base64));
  }
  writeValue(value) {
    const bytes = new Uint8Array(value.buffer || value, value.byteOffset, value.byteLength);
    return this.send('device:writeCharacteristicValue', { value: StringView.toBase64(bytes) }).then(() => undefined);
  }
  startNotifications() {
    return this.send('device:startNotifications').then(() => this);
  }
  stopNotifications() {
    return this.send('device:stopNotifications').then(() => this);
  }
};
