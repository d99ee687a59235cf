/*
 * Single callback through which a host delivers named events to a module.
 */
package cn.gartaren.app;

// 给Host调用的App接口
public interface ClientModuleInterface {
	void handleHostEvent(String name, Object... args);
}
