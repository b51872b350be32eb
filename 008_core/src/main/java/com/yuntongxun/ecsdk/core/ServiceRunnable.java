/*
 * Runnable that holds a service and a name, both fixed at construction.
 */
package com.yuntongxun.ecsdk.core;

public final class ServiceRunnable implements Runnable {

    private IService service;
    private String serviceName;

    protected ServiceRunnable(IService service, String name) {
        serviceName = name;
        this.service = service;
    }

    @Override
    public final void run() {
    }
}
