// Stand-in for ksoap2-android's org.ksoap2.transport.ServiceConnection (library not served): the transport's HTTP connection.
package org.ksoap2.transport;

import java.io.IOException;

public interface ServiceConnection {
    void disconnect() throws IOException;
}
