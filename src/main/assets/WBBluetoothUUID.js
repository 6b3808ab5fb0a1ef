if (!window.BluetoothUUID) {
  window.BluetoothUUID = {
    canonicalUUID: n => n.toString(16).padStart(8, '0') + '-0000-1000-8000-00805f9b34fb',
    getService: uuid => typeof uuid === 'number' ? BluetoothUUID.canonicalUUID(uuid) : String(uuid).toLowerCase(),
  };
  BluetoothUUID.getCharacteristic = BluetoothUUID.getService;
}
