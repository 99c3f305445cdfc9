package cn.taldazo.cssdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.taldazo.cssdk.customer.TaldaZo;

/**
 * Base of every SDK screen. A host may start any screen directly, so TaldaZo is set up with this
 * activity's context before the screen (or a fragment it restores) uses it.
 */
public class TaldaZoBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TaldaZo.getInstance(this);
        super.onCreate(savedInstanceState);
    }
}
