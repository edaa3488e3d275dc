package com.ZensaLio.PhotoFuniaFun.model;

import java.io.Serializable;

/**
 * Interface for all object in layout
 */

public interface LayoutObject extends Serializable {
}
