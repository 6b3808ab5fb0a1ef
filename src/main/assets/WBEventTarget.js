if (!window.WBEventTarget) window.WBEventTarget = class {
  addEventListener(type, listener) {
    this.listeners = this.listeners || {};
    (this.listeners[type] = this.listeners[type] || []).push(listener);
  }
  removeEventListener(type, listener) {
    if (this.listeners && this.listeners[type]) this.listeners[type] = this.listeners[type].filter(l => l !== listener);
  }
  dispatchEvent(event) {
    event.target = this;
    ((this.listeners || {})[event.type] || []).forEach(l => l.call(this, event));
    if (this['on' + event.type]) this['on' + event.type](event);
    return true;
  }
};
