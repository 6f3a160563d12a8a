/*
 * Pairs a URI string with a BDCloudVideoView. Both are set by the constructor and can be replaced
 * later through the setters.
 */
package com.pelvirel.free.entity;

import com.baidu.cloud.videoplayer.widget.BDCloudVideoView;

public class HandlerBean {
	
	
    	
    	private String Uri;
    	private BDCloudVideoView playerView;
    	
    	public HandlerBean(String Uri,BDCloudVideoView playerView){
    		this.Uri= Uri;
    		this.playerView= playerView;
    	}
    	
		public String getUri() {
			return Uri;
		}
		/**
		 * The parameter is lowercase, so the unqualified Uri on the next line names the field.
		 */
		public void setUri(String uri) {
			Uri = uri;
		}
		public BDCloudVideoView getPlayerView() {
			return playerView;
		}
		public void setPlayerView(BDCloudVideoView playerView) {
			this.playerView = playerView;
		}
		
    }
