/* Stand-in for the foundation module's BaseModel: the serializable base of the module's models. */
package com.huawei.hwmfoundation.base;

import java.io.Serializable;

/**
 * Base of the data models; models travel in Intents as Serializable extras.
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
