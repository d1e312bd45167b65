// Stand-in for the Renren mobile SDK: uploads a photo with its description (photos.upload).
package com.meltavex.mobile.rmsdk.photos;

import com.meltavex.mobile.rmsdk.core.base.BaseModel;
import com.meltavex.mobile.rmsdk.core.base.BaseRequest;

import java.io.File;

public class PhotoShareRequest extends BaseRequest {
	public PhotoShareRequest(File photo) {
		super("photos.upload");
		file = photo;
	}

	public void setDescription(String description) {
		params.put("caption", description);
	}

	/** Nothing of the photo made is read: a reply that is not an error is success. */
	@Override
	public BaseModel parse(Object json) {
		return new PhotoShareResponse();
	}
}
