package com.yuntongxun.ecsdk.core;

/**
 * Holds a service and its name; run performs no work.
 */
public final class ServiceRunnable implements Runnable {

    private BaseService service;
    private String serviceName;

    protected ServiceRunnable(BaseService service, String name) {
        serviceName = name;
        this.service = service;
    }

    @Override
    public final void run() {
    }
}
