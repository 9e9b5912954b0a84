/*
 * BusNode's factory constructor calls create once and keeps the result.
 */
package com.tj.cn.baseframework.bus.base;

/**
 * 由节点或传感器服务自行创建其主题
 */
public interface SubjectFactory<S extends Subject> {
    S create();
}
