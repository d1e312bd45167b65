// Stand-in for the Renren mobile SDK: the reply to a photo upload.
package com.meltavex.mobile.rmsdk.photos;

import com.meltavex.mobile.rmsdk.core.base.BaseModel;

public class PhotoShareResponse extends BaseModel {
}
