/*
 * Opens a tapped link in TaldazoWebViewActivity, started from the adapter's activity with the link
 * under the extra key "url", so that key must match what the web view activity reads.
 */
package cn.taldazo.cssdk.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import cn.taldazo.cssdk.activity.TaldazoWebViewActivity;

class LinkClickListener implements OnClickListener {
      final String url;
      final ChatListAdapter adapter;

      LinkClickListener(ChatListAdapter adapter, String url) {
          this.adapter = adapter;
          this.url = url;
      }

      public void onClick(View v) {
          Intent intent = new Intent();
          intent.setClass(adapter.activity, TaldazoWebViewActivity.class);
          intent.putExtra("url", url);
          adapter.activity.startActivity(intent);
      }
  }
