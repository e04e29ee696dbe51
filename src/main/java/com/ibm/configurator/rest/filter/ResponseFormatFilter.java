/*
 * Lets a "_format" request parameter choose the media type. When the parameter is present,
 * "application/<format>" is added as an Accept header on a RestHttpServletRequestWrapper and as
 * the Accept and Content-Type headers on the response. The wrapper, not the original request, then
 * goes down the chain. Debug logging records the Accept header before and after the change.
 */
package com.ibm.configurator.rest.filter;

import com.ibm.configurator.logger.ConfiguratorLogger;
import com.ibm.configurator.rest.wrapper.RestHttpServletRequestWrapper;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResponseFormatFilter implements Filter
{

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException 
	{
		// Read once per request; it guards every debug call below.
		boolean isDebugEnabled = ConfiguratorLogger.isDebugEnabled (this.getClass());
		HttpServletResponse httpResponse = (HttpServletResponse)response;
		
		// Downstream filters and resources receive this wrapper, so they see any header added to
		// it.
		RestHttpServletRequestWrapper requestWrapper = new RestHttpServletRequestWrapper((HttpServletRequest) request);		
		// Null when the parameter is absent, which leaves all headers untouched.
		String _format = requestWrapper.getParameter("_format");
		
		if(isDebugEnabled)
		{
			ConfiguratorLogger.debug(this.getClass(), _format);
			ConfiguratorLogger.debug(this.getClass(),requestWrapper.getHeader("Accept"));
			
		}
		// the "_format" parameter overrides the Accept header
		if(_format!=null)
		{
			// For example, "_format=json" gives "application/json"; the value is used as given.
			requestWrapper.addHeader("Accept","application/" + _format);
	     }
		
		if(isDebugEnabled)
		{
			ConfiguratorLogger.debug(this.getClass(),requestWrapper.getHeader("Accept"));
			ConfiguratorLogger.debug(this.getClass(),requestWrapper.getHeaderNames().toString());
		}
		
		if(_format!=null)
		{
			// Set before the chain runs, so downstream code finds these response headers already
			// present.
			httpResponse.addHeader("Accept","application/" + _format);
			httpResponse.addHeader("Content-Type","application/" + _format);
		}
		
		chain.doFilter(requestWrapper, response);
	}

	@Override
	public void destroy()
	{
	}

}
