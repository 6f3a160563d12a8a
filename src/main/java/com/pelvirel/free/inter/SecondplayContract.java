/*
 * Pairs a view that receives string data with a presenter that loads by channel.
 */
package com.pelvirel.free.inter;

public interface SecondplayContract {
    interface View{
        void getData(String data);
    }
    interface Presenter{
      void loadData(int channel);
    }
}
