/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: what it knows of the call
 * being processed. The processing type is set by the host; the service instance logs to
 * standard error.
 */
package org.ixretia.wasp.webservice;

public class Current {

    private static int processingType;
    private static final ServiceInstanceContext serviceInstanceContext = new ServiceInstanceContext();

    public static int getProcessingType() {
        return processingType;
    }

    public static void setProcessingType(int type) {
        processingType = type;
    }

    public static ServiceInstanceContext getServiceInstanceContext() {
        return serviceInstanceContext;
    }

    public static class ServiceInstanceContext {
        private final ServiceInstance serviceInstance = new ServiceInstance();

        public ServiceInstance getServiceInstance() {
            return serviceInstance;
        }
    }

    public static class ServiceInstance {
        public void log(String message, Throwable cause) {
            System.err.println(message + ": " + cause.getMessage());
        }
    }
}
