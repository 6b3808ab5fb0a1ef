if (!window.StringView) window.StringView = {
  toBase64: bytes => btoa(Array.from(bytes, b => String.fromCharCode(b)).join('')),
  fromBase64: text => Uint8Array.from(atob(text), c => c.charCodeAt(0)),
};
