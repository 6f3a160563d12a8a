/*
 * Splits the channel player screen into two sides. The View is told what to show: content, danmaku
 * items, errors, the loading state, the collect state and the network type. The Presenter takes
 * requests keyed by an int channel.
 */
package com.pelvirel.free.inter;

import com.pelvirel.free.entity.ChannelDetail;
import com.pelvirel.free.entity.DbResourceBean;
import com.opendanmaku.IDanmakuItem;

import java.util.List;

public interface VideoInfoContract {
    interface View {

        /**
         * Receives the five parts a PlayerInfo holds, already split out, in the same order as its
         * fields.
         */
        void showContent(PlayerInfo.ChannelInfoBean channelInfo, PlayerInfo.NowProgramBean nowProgram,
                         PlayerInfo.PosBean pos, List<ChannelDetail> programs, List<DbResourceBean> sources);

        void showError(String s);

        void showDanmu(List<IDanmakuItem> danmuItems);

        void hidLoading();

        void changeChannel(int channel);

        void collected();

        void disCollect();
        //移动网络(4G)
        void is4G();
        //wifi
        void wifi();
        //有网
        void haveInternet();
        //无网
        void notInternet();
    }

    interface Presenter {
        void getDetailData(int channel);

        void loadDanmu(int channel);

        void changeChannel(int channel);

        /**
         * Unlike the other requests, collect takes the whole channel info bean rather than a
         * channel number.
         */
        void collect(PlayerInfo.ChannelInfoBean info);

        void share();

        void connectInternet(int channel);
    }
}
