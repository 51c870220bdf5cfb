// Page side of RichEditor: shows the HTML, placeholder and editable state held by the Java side
// (RichEditorBridge) and reports edits and image taps back to it.
var RE = {
    editor: document.getElementById('editor'),
    bridge: window.RichEditorBridge,

    show: function () {
        RE.editor.innerHTML = RE.bridge.html();
        RE.editor.setAttribute('placeholder', RE.bridge.placeholder());
        RE.editor.contentEditable = RE.bridge.inputEnabled() ? 'true' : 'false';
    },

    scrollToBottom: function () {
        window.scrollTo(0, document.body.scrollHeight);
    }
};

RE.editor.addEventListener('input', function () {
    RE.bridge.changed(RE.editor.innerHTML);
});

RE.editor.addEventListener('click', function (e) {
    if (e.target.tagName === 'IMG') {
        RE.bridge.imageClick(e.target.src);
    }
});
