/*
 * Confirmation button handler that passes the product captured at construction to the fragment's
 * deleteProduct.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.Product;

final class RemoveProductDialogListener
        implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.deleteProduct(product);
    }

    final CartFragment fragment;
    /**
     * The product to delete, fixed when the dialog is built.
     */
    final Product product;

    RemoveProductDialogListener(CartFragment f, Product p) {
        fragment = f;
        product = p;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
