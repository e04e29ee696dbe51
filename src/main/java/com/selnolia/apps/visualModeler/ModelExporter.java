/*
 * Exports a model group or a single model to an XML file under the base path. Both public methods
 * ask ExportVisualModeler for a DOM document. exportFile then places it in a new directory named
 * by the store front org code and a timestamp, encodes the file name, and pretty-prints the
 * document through a FileChangedWriter in the configured character encoding. The base path
 * defaults to "/" and can be changed with setBasePath before exporting.
 */
package com.selnolia.apps.visualModeler;

import com.selnolia.api.apps.appUtils.FileNameUtil;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.i18nbase.SelnoliaI18N;
import com.selnolia.api.xml.DOMSerializer;
import com.selnolia.apps.visualModeler.bean.BizImportExportAllJobBean;
import com.selnolia.apps.visualModeler.dataSynd.ExportVisualModeler;
import com.selnolia.apps.visualModeler.translate.FileChangedWriter;
import com.selnolia.apps.visualModeler.util.StoreFrontCatalogOrg;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class ModelExporter {
    private static final Logger log = Logger.getLogger(ModelExporter.class);

    public void exportModelGroup(Long modelGrpId, String includeAttachedModels, String fileName, String exportRuleSets,
            BizImportExportAllJobBean jobBean) throws ICCException, IOException {
        log.info("Export job. In exportModelGroup");
        ExportVisualModeler evm = new ExportVisualModeler();

        // Rule sets are exported unless the flag is "no" in any case, so "No" gives false and
        // "yes" gives true; the flag must not be null.
        boolean isExportRuleSets = !exportRuleSets.equalsIgnoreCase("no");
        Document document = null;

        // Attached models are included only for "yes" in any case.
        if (includeAttachedModels.equalsIgnoreCase("yes")) {
            document = evm.export(modelGrpId, "ModelGroup", true, isExportRuleSets);
        }

        else {
            document = evm.export(modelGrpId, "ModelGroup", false, isExportRuleSets);
        }

        exportFile(fileName, document);
    }

    private void exportFile(String fileName, Document document) throws ICCException, IOException {
        log.info("Export file name " + fileName);
        FileChangedWriter mWriter = getWriter(setUpFilePath(calculateDirectoryPath(), fileName));
        try {
            // The writer is closed in the finally block even when serialization throws.
            DOMSerializer.prettyPrint(document, mWriter);
        } finally {
            mWriter.close();
        }
    }

    public void exportModel(Long modelId, String includeAttachedModels, String fileName, BizImportExportAllJobBean jobBean)
            throws ICCException, IOException {
        log.info("Export job. In exportModel");
        ExportVisualModeler evm = new ExportVisualModeler();

        Document document = null;

        if (includeAttachedModels.equalsIgnoreCase("yes")) {
            // Single-model exports never include rule sets.
            document = evm.export(modelId, "Model", true, false);
        }

        else {
            document = evm.export(modelId, "Model", false, false);
        }

        exportFile(fileName, document);

    }

    /**
     * Given a path to export to and a file, it sets up the base path and the file name
     * @param aPath
     * @param aFileName
     * @return String whose value is the complete path to the file name
     * @throws ICCException 
     */
    protected String setUpFilePath(String aPath, String aFileName) throws ICCException {
        log.debug("setupfilepath:" + aPath + " file name: " + aFileName);
        // Directories are created as needed; aPath comes from calculateDirectoryPath, so each
        // export gets its own org and timestamp folder.
        String path = getBasePath() + "/" + aPath;
        File dir = new File(path);
        dir.mkdirs();

        String extension = "";

        // Only the part before the last dot is encoded, so "group.v1.xml" becomes the encoded
        // "group.v1" plus ".xml"; a name with no dot, or with only a leading dot such as ".xml",
        // is encoded whole with no extension.
        int index = aFileName.lastIndexOf('.');
        if (index > 0) {
            extension = aFileName.substring(index);
            aFileName = aFileName.substring(0, index);
        }

        String fileName = path + "/" + FileNameUtil.encodeFileName(aFileName) + extension;
        log.debug("Export directory path" + fileName);
        return fileName;
    }

    /**
     * Returns null for a null name; throws when the writer cannot be opened.
     */
    protected FileChangedWriter getWriter(String aFileName) throws IOException {
        if (aFileName == null) {
            return null;
        }

        return new FileChangedWriter(aFileName, getCharacterEncoding());
    }

    protected String getCharacterEncoding() {
        return SelnoliaI18N.getSelnoliaEncoding();
    }

    protected String calculateDirectoryPath() throws ICCException {
        //get the timestamp
        Date now = new Date();
        // The timestamp has one-second resolution, so two exports in the same second share a
        // directory.
        String format = new SimpleDateFormat("yyyyMMddHHmmss").format(now);
        StringBuffer sb = new StringBuffer(format);
        String orgCode = null;

        StoreFrontCatalogOrg sfCatOrg = new StoreFrontCatalogOrg();
        orgCode = sfCatOrg.getStoreFrontCatalogOrgCode();

        // The result is the encoded org code, a slash, then the timestamp, with no leading slash;
        // setUpFilePath adds the base path in front.
        sb.insert(0, FileNameUtil.encodeFileName(orgCode) + "/");

        log.debug("Export directory path" + sb.toString());

        return sb.toString();
    }

    public String getBasePath() {
        return mBasePath;
    }


    public void setBasePath(String aPath) {
        mBasePath = aPath;
    }

    protected String mBasePath = "/";
}
