/*
 * Sets the X-FRAME-OPTIONS and X-UA-Compatible response headers on each request before passing it
 * down the chain. init lets the "option", "compatibilityMode" and "allowedOrigins" init parameters
 * replace the defaults. doFilter sends the configured option unless the request's Origin header
 * matches an entry in the comma-separated allowed list, in which case it sends "ALLOW-FROM
 * <origin>" instead; matchesHostSuffix decides "*suffix" entries. Either header is left out when
 * its value is "skip", in any letter case.
 */
package com.ibm.configurator.rest.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CrossFrameProtectionFilter implements Filter
{
	private String allowedOriginsString = null;
	private String option = "SAMEORIGIN";
	private String compatibilityMode = "IE=EmulateIE8";
	
	public void init(FilterConfig filterConfig) throws ServletException
	{
		if (filterConfig.getInitParameter("option") != null)
		{
			this.option = filterConfig.getInitParameter("option");
		}
		if (filterConfig.getInitParameter("compatibilityMode") != null)
		{
			this.compatibilityMode = filterConfig.getInitParameter("compatibilityMode");
		}
		if(filterConfig.getInitParameter("allowedOrigins") != null)
		{
			this.allowedOriginsString = filterConfig.getInitParameter("allowedOrigins");
		}
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws ServletException, IOException
	{
		HttpServletResponse res = (HttpServletResponse) response;
		HttpServletRequest req = (HttpServletRequest) request;
		
		if (!this.option.equalsIgnoreCase("skip"))
		{
			// per-request value, so an allowed origin does not leak into later responses
			String frameOption = this.option;
			String origin = req.getHeader("Origin");
			// Matching runs only when a list is configured and Origin is non-blank; otherwise the
			// configured option is sent unchanged.
			if(allowedOriginsString != null && (origin != null && origin.trim().length() > 0))
			{
				String[] allowedOrigins = allowedOriginsString.split(",");
				for (String allowedOrigin : allowedOrigins)
				{
					allowedOrigin = allowedOrigin.trim();
					// "*suffix" entries match any origin ending with the suffix
					if(allowedOrigin.startsWith("*"))
					{
						if(matchesHostSuffix(origin, allowedOrigin.substring(1)))
						{
							frameOption = "ALLOW-FROM " + origin;
							break;
						}
					}					
					else if(allowedOrigin.startsWith("http") && (origin.equalsIgnoreCase(allowedOrigin)))
					{						
						frameOption = "ALLOW-FROM " + origin;
						break;
					}
				}				
			}
			
			// If the header already exists, setHeader replaces its value, so only this value is
			// left.
			if (!res.containsHeader("X-FRAME-OPTIONS"))
				res.addHeader("X-FRAME-OPTIONS", frameOption);
			else
				res.setHeader("X-FRAME-OPTIONS", frameOption);
		}
		if (!this.compatibilityMode.equalsIgnoreCase("skip"))
		{
			if (!res.containsHeader("X-UA-Compatible"))
				res.addHeader("X-UA-Compatible", this.compatibilityMode);
			else
				res.setHeader("X-UA-Compatible", this.compatibilityMode);
		}
		chain.doFilter(request, response);
	}

	public void destroy()
	{
	}

	private static boolean matchesHostSuffix(String origin, String suffix)
	{
		if (!origin.endsWith(suffix))
			return false;
		if (suffix.length() == 0)
			return true;
		char first = suffix.charAt(0);
		if (!Character.isLetterOrDigit(first) && first != '-')
			return true;
		int index = origin.length() - suffix.length();
		// Index 0 means the origin equals the suffix exactly.
		if (index == 0)
			return true;
		char before = origin.charAt(index - 1);
		return before == '.' || before == '/';
	}
}
