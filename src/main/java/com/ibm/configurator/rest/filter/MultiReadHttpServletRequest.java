package com.ibm.configurator.rest.filter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.io.IOUtils;

/**
 * Request wrapper that caches the body so it can be read more than once.
 */
public class MultiReadHttpServletRequest extends HttpServletRequestWrapper 
{
	 private byte[] body;
	    public MultiReadHttpServletRequest(HttpServletRequest request) throws IOException {
	        super(request);
	        // The whole body is read into memory here, which uses up the wrapped request's stream.
	        // Later reads must go through this wrapper.
	        body = IOUtils.toByteArray(request.getInputStream());
	    }

	    @Override
	    public ServletInputStream getInputStream() throws IOException 
	    {
	    	// Each call starts a new stream at the first byte, so the body can be read any number
	    	// of times.
	    	final ByteArrayInputStream byteStream = new ByteArrayInputStream(body);
	        return new ServletInputStream() 
	        {
	            @Override
	            public int read() throws IOException 
	            {
	                return byteStream.read();
	            }
	            // Servlet 3.1 members: the body is already in memory, so it is always ready.
	            @Override
	            public boolean isFinished() { return byteStream.available() == 0; }
	            @Override
	            public boolean isReady() { return true; }
	            @Override
	            public void setReadListener(javax.servlet.ReadListener listener) { throw new UnsupportedOperationException(); }
	        };
	       
	    }
	    public BufferedReader getReader() throws IOException 
	    {
	        // Bytes are decoded with the request's character encoding, or the platform default
	        // charset when the request names none.
	        return new BufferedReader(getCharacterEncoding() == null ? new InputStreamReader(getInputStream())
	                : new InputStreamReader(getInputStream(), getCharacterEncoding()));
	    }

}
