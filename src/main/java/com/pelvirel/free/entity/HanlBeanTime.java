/*
 * Holds a single private BDCloudVideoView field, with no constructor or accessors.
 */
package com.pelvirel.free.entity;

import com.baidu.cloud.videoplayer.widget.BDCloudVideoView;

public class HanlBeanTime {
	
	private BDCloudVideoView playview;
	
}
