package com.app.lib.viewcontroller.delegate;

/**
 *  首页本身
 */
public interface LibMainControllerDelegate {

    //向后台执行的相关任务
    public void onDoinBackground();

    //后台执行等待时间
    public long getdelayMillis();

    //设置背景图
    public Object getBackgroundResource();

    //设置中间图
    public Integer getCenterResource();
}
