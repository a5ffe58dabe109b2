package com.valsaro.mizhe.views; public class UploadImageView extends android.view.View { public UploadImageView(android.content.Context c){super(c);} }
