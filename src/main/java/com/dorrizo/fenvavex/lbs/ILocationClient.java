/*
 * Contract that LocationEngine drives: it calls setListener and setLocationConfig, then start and
 * stop, and receives results through LocationEngine.LocationListener.
 */
package com.dorrizo.fenvavex.lbs;

public interface ILocationClient {

	public void start();

	public void stop();

	/**
	 * 开始定位
	 */
	public void startLocation();

	/**
	 * 注册定位接口
	 * 
	 * @param locationListener
	 *            定位监听器
	 */
	public void setListener(LocationEngine.LocationListener locationListener);

	/**
	 * LocationEngine calls this whenever its own config is replaced, so both sides keep the same
	 * Config.
	 */
	public void setLocationConfig(Config config);

	/**
	 * 解除定位注册监听
	 */
	public void unregisterListener();
}
