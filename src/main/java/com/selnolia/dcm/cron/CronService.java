/*
 * At startup, reads cron.properties and builds each listed job through OMWrapper, giving it its
 * prefixed settings as parameters. Each job is scheduled at a fixed rate on one shared thread,
 * which stops when the application ends.
 */
package com.selnolia.dcm.cron;

import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

/**
 * Runs the jobs of cron.properties, each at its interval, while the web application runs.
 * "jobs" names the jobs; each job has "name.class", "name.interval" (seconds) and its
 * parameters as "name.Parameter".
 */
public class CronService implements ServletContextListener {
    private static final Logger log = Logger.getLogger(CronService.class);

    private ScheduledExecutorService scheduler;

    public void contextInitialized(ServletContextEvent event) {
        Properties settings = new Properties();
        try (InputStream in = CronService.class.getResourceAsStream("/cron.properties")) {
            // A missing file leaves the settings empty, so no job is scheduled.
            if (in != null) {
                settings.load(in);
            }
            start(settings);
        } catch (IOException | ICCException | RuntimeException e) {
            log.error("Cron service not started", e);
        }
    }

    public void contextDestroyed(ServletContextEvent event) {
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
    }

    public void start(Properties settings) throws ICCException {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        for (String name : settings.getProperty("jobs", "").split(",")) {
            name = name.trim();
            if (name.isEmpty()) {
                continue;
            }
            ApplicationCron job = (ApplicationCron) OMWrapper.getObjectByName(settings.getProperty(name + ".class"));
            // Each key with the job's prefix is passed on with the prefix removed: for job export,
            // export.Overwrite=Y becomes parameter Overwrite, and class and interval arrive as
            // parameters too.
            for (String key : settings.stringPropertyNames()) {
                if (key.startsWith(name + ".")) {
                    job.setParameter(key.substring(name.length() + 1), settings.getProperty(key));
                }
            }
            // The first run comes one interval after start; a missing or non-numeric interval
            // throws, ending setup for this and later jobs.
            long interval = Long.parseLong(settings.getProperty(name + ".interval").trim());
            String jobName = name;
            scheduler.scheduleAtFixedRate(() -> run(jobName, job), interval, interval, TimeUnit.SECONDS);
            log.info("Cron job " + name + " every " + interval + " s");
        }
    }

    private static void run(String name, ApplicationCron job) {
        // The catch matters because a run that throws would suppress every later run of this task.
        try {
            log.info("Cron job " + name + ": " + job.execute());
        } catch (CronServiceException | RuntimeException e) {
            log.error("Cron job " + name + " failed", e);
        }
    }
}
