// Stand-in for the Renren mobile SDK: what every reply and entity is.
package com.meltavex.mobile.rmsdk.core.base;

public abstract class BaseModel {
}
