/*
 * Dialog fragment that shows a purchase as product name and charge, such as "60 gems：600". Its
 * single button has a null listener, which simply dismisses the dialog. setContext and setInfo
 * must both be called before it is shown, because onCreateDialog reads both.
 */
package com.zk.chameleon.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import com.zk.chameleon.channel.common.bean.PayInfo;

/** Shows the product and charge of a purchase, with one button that closes it. */
public class AnyDilog extends DialogFragment {
    private Context context;
    private PayInfo payInfo;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(context)
                .setMessage(payInfo.getProduct_name() + "：" + payInfo.getTotal_charge())
                .setPositiveButton("关闭", null)
                .create();
    }
}
