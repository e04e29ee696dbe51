/*
 * Maps each request path to a controller class and default view, read once from
 * commands.properties. Each request gets a new controller, run with the request's session as the
 * thread's current session, and is then forwarded to the JSP of the view the controller chose.
 * Controller errors become a 500 with the Error view.
 */
package com.selnolia.dcm.caf;

import com.selnolia.api.exception.ICCException;
import com.selnolia.dcm.caf.controller.ForwardController;
import com.selnolia.dcm.core.ControllerException;
import com.selnolia.dcm.core.SelnoliaRequest;
import com.selnolia.dcm.core.SelnoliaSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The start of every command: /dcm/{command} runs the command's controller, as the commands
 * settings file (commands.properties: command = controller class, default view) names it, then
 * shows the view the controller chose (/WEB-INF/jsp/{view}.jsp). A failure of the controller
 * shows the Error view with its message.
 */
public class DispatcherServlet extends HttpServlet {

    private final Properties commands = new Properties();

    @Override
    public void init() throws ServletException {
        try (InputStream in = getClass().getResourceAsStream("/commands.properties")) {
            commands.load(in);
        } catch (IOException e) {
            throw new ServletException(e);
        }
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        // Path info /Login gives command Login; without path info, the empty string is looked up.
        String command = req.getPathInfo() == null ? "" : req.getPathInfo().substring(1);
        String entry = commands.getProperty(command);
        if (entry == null) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "Unknown command " + command);
            return;
        }
        // The encoding must be set before any parameter is read, or it does not apply to the form
        // values.
        if (req.getCharacterEncoding() == null) {
            req.setCharacterEncoding("UTF-8");
        }
        // For an entry such as "x.LoginController, Home", parts[0] is the class and parts[1] the
        // default view; with no comma, the command name serves as the view.
        String[] parts = entry.split(",");
        SelnoliaRequest request = new SelnoliaRequest(req);
        SelnoliaSession session = new SelnoliaSession(req.getSession(true));
        SelnoliaSession.setCurrentSession(session);
        String view;
        try {
            // A new instance per request keeps controller fields from carrying over between
            // requests; the class needs an accessible no-argument constructor.
            ForwardController controller = (ForwardController) Class.forName(parts[0].trim()).getDeclaredConstructor().newInstance();
            controller.init(request, resp, session, parts.length > 1 ? parts[1].trim() : command);
            controller.execute();
            view = controller.getView();
        } catch (ICCException | ControllerException e) {
            log("Command " + command + " failed", e);
            request.setAttribute("errorMessage", e.getMessage());
            resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            view = "Error";
        } catch (ReflectiveOperationException e) {
            throw new ServletException(e);
        } finally {
            // Cleared even on failure, so a pooled thread does not carry this session into its
            // next request.
            SelnoliaSession.setCurrentSession(null);
        }
        // A controller that never called callJSP leaves view null, and then nothing is forwarded.
        if (view != null) {
            req.getRequestDispatcher("/WEB-INF/jsp/" + view + ".jsp").forward(request, resp);
        }
    }
}
