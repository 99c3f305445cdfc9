/*
 * Mirrors a rating row's free-text reason into the adapter as the user types. Each change stores
 * the whole EditText content in adapter.inputText and in the tempEditReason of the message at the
 * position captured at construction.
 */
package cn.taldazo.cssdk.adapter;

import android.text.Editable;
import android.text.TextWatcher;

    class EditReasonWatcher implements TextWatcher {
        final ReasonHolder holder;
        final int position;
        final ChatListAdapter adapter;

        EditReasonWatcher(ChatListAdapter adapter, ReasonHolder holder, int position) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
        }

        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        /**
         * Reads the EditText rather than the text argument, so the stored value is always the full
         * current content and not just the changed span.
         */
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            this.adapter.inputText = this.holder.editText.getText().toString();
            this.adapter.messages.get(this.position).tempEditReason = this.adapter.inputText;
        }

        public void afterTextChanged(Editable editable) {
        }
    }
