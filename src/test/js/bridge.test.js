const { test } = require('node:test');
const assert = require('node:assert');
const fs = require('node:fs');
const vm = require('node:vm');

const dir = __dirname + '/../../main/assets/';
const files = ['stringview.js', 'WBUtils.js', 'WBEventTarget.js', 'WBBluetoothUUID.js', 'WBDevice.js',
  'WBRemoteGATTServer.js', 'WBBluetoothRemoteGATTService.js', 'WBBluetoothRemoteGATTCharacteristic.js',
  'WBPolyfill.js', 'NfcTag.js', 'NFC.js', 'QRCode.js'];
const replies = { requestDevice: { id: 'AA:BB', name: 'HB1' }, 'device:readCharacteristicValue': 'AQI=',
  readSingleBlock: '0a0b0c0d', scanQRCode: 'hello' };
const errors = { readSingleBlock: 'Tag lost', scanQRCode: 'Invalid Qrcode' };
let sent = [], fail;
const w = vm.createContext({ navigator: {}, atob, btoa });
const fake = reply => ({ postMessage(json) {
  const m = JSON.parse(json);
  sent.push(m);
  if (m.type === fail) reply()(false, errors[m.type], m.callbackID);
  else reply()(true, replies[m.type] || 'Success', String(m.callbackID));
} });
vm.runInContext('window = globalThis', w);
w.bluetooth = fake(() => w.receiveMessageResponse);
w.nfc = fake(() => w.nfcNative.receiveMessageResponse);
w.qrcode = fake(() => w.qrcodeNative.receiveMessageResponse);
for (const f of files.concat(files)) vm.runInContext(fs.readFileSync(dir + f, 'utf8'), w, { filename: f });
const msg = (i, type, data) => assert.deepStrictEqual(sent[i], { type, data, callbackID: sent[i].callbackID });

test('bluetooth', async () => {
  sent = [];
  const device = await w.navigator.bluetooth.requestDevice({ filters: [{ namePrefix: 'HB' }], token: 't' });
  const server = await device.gatt.connect();
  const service = await server.getPrimaryService(0xfff0);
  const ch = await service.getCharacteristic('0000FFF1-0000-1000-8000-00805F9B34FB');
  await ch.writeValue(new Uint8Array([1, 2]));
  assert.strictEqual((await ch.readValue()).getUint8(1), 2);
  await ch.startNotifications();
  await device.readRSSI();
  let got, gone;
  ch.addEventListener('characteristicvaluechanged', e => got = e.target.value.getUint8(0));
  device.addEventListener('gattserverdisconnected', () => gone = true);
  w.receiveCharacteristicValueNotification('AA:BB', '0000fff1-0000-1000-8000-00805f9b34fb', 'Bw==');
  assert.strictEqual(got, 7);
  device.gatt.disconnect();
  w.receiveDeviceDisconnectEvent('AA:BB');
  assert.ok(gone && server.connected === false);
  const ids = { characteristicUUID: '0000fff1-0000-1000-8000-00805f9b34fb', deviceId: 'AA:BB',
    serviceUUID: '0000fff0-0000-1000-8000-00805f9b34fb' };
  msg(0, 'requestDevice', { filters: [{ namePrefix: 'HB' }], token: 't' });
  msg(1, 'device:connectGATT', { deviceId: 'AA:BB' });
  msg(2, 'device:getPrimaryService', { deviceId: 'AA:BB', serviceUUID: ids.serviceUUID });
  msg(3, 'device:getCharacteristic', ids);
  msg(4, 'device:writeCharacteristicValue', { ...ids, value: 'AQI=' });
  msg(5, 'device:readCharacteristicValue', ids);
  msg(6, 'device:startNotifications', ids);
  msg(7, 'device:readRSSI', { deviceId: 'AA:BB' });
  msg(8, 'device:disconnectGATT', { deviceId: 'AA:BB' });
});

test('nfc', async () => {
  sent = [];
  await w.NFC.beginReaderSession(1);
  const tag = await w.NFC.connect();
  assert.strictEqual(await tag.readSingleBlock(3), '0a0b0c0d');
  assert.strictEqual(await tag.writeSingleBlock(3, '01020304'), 'Success');
  msg(0, 'beginReaderSession', { operate: 1 });
  msg(1, 'connect', {});
  msg(2, 'readSingleBlock', { start: 3 });
  msg(3, 'writeSingleBlock', { start: 3, value: '01020304' });
  fail = 'readSingleBlock';
  await assert.rejects(tag.readSingleBlock(3), /Tag lost/);
});

test('qr code', async () => {
  sent = [];
  fail = undefined;
  assert.strictEqual(await w.scanQRCode(), 'hello');
  msg(0, 'scanQRCode', {});
  fail = 'scanQRCode';
  await assert.rejects(w.scanQRCode(), /Invalid Qrcode/);
});
