if (!window.WBUtils) window.WBUtils = {
  nextId: 1,
  pending: {},
  call(bridge, type, data) {
    const callbackID = WBUtils.nextId++;
    return new Promise((resolve, reject) => {
      WBUtils.pending[callbackID] = { resolve, reject };
      bridge.postMessage(JSON.stringify({ type, data, callbackID }));
    });
  },
  settle(success, data, callbackID) {
    const p = WBUtils.pending[String(callbackID)];
    if (!p) return;
    delete WBUtils.pending[String(callbackID)];
    if (success) p.resolve(data); else p.reject(new Error(data));
  },
};
