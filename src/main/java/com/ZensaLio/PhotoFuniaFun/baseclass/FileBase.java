package com.ZensaLio.PhotoFuniaFun.baseclass;

import android.support.v4.app.Fragment;

/**
 * Fragment subclass with no members of its own.
 */
public class FileBase extends Fragment {
}
