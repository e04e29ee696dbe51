/*
 * Imports a model group from an XML file in the current store front's directory under the base
 * path. The public importModel resolves that directory. The string overload checks that the file
 * name stays inside it, and the File overload parses the XML and hands it to ImportVisualModeler.
 * On success the file is moved into a timestamped subdirectory. With overwrite set to "no", any
 * conflict stops the import before importXMLDocument is called.
 */
package com.selnolia.apps.visualModeler;

import com.selnolia.api.apps.appUtils.FileNameUtil;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.xml.SelnoliaParserException;
import com.selnolia.api.xml.XMLParser;
import com.selnolia.apps.visualModeler.bean.BizImportExportAllJobBean;
import com.selnolia.apps.visualModeler.dataSynd.ImportConflictInfo;
import com.selnolia.apps.visualModeler.util.StoreFrontCatalogOrg;
import com.selnolia.reference.apps.visualModeler.ImportVisualModeler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * This class implements the import job of model groups from files.
 */
public class ModelImporter {

    private static final Logger log = Logger.getLogger(ModelImporter.class);


    /**
     * Given a model group id it imports the model group or model from the store front directory
     *  
     * @param modelGroupId
     * @param importOption
     * @param overWrite
     * @param fileName
     * @param jobBean
     * @throws ICCException
     * @throws IOException 
     */
    public void importModel(Long modelGroupId, int importOption, String overWrite, String fileName,
            BizImportExportAllJobBean jobBean) throws ICCException, IOException {
        // Imports always read from <basePath>/<orgCode> for the current store front org, the org code
        // encoded as the export encodes it.
        StoreFrontCatalogOrg sfCatOrg = new StoreFrontCatalogOrg();
        String orgCode = sfCatOrg.getStoreFrontCatalogOrgCode();

        log.info("Store front to import:" + orgCode);
        String storeFrontPath = getBasePath() + "/" + FileNameUtil.encodeFileName(orgCode);

        log.info("Base path for import:" + getBasePath());
        importModel(storeFrontPath, modelGroupId, importOption, overWrite, fileName);
    }


    private void importModel(String importDirectory, Long modelGroupId, int importOption, String overWrite,
            String fileName) throws ICCException, IOException {
        log.info("Importing from direcory: " + importDirectory);
        log.info("Importing from direcory. File name: " + fileName);
        File aFile = new File(importDirectory + "/" + fileName);
        // A name such as "../other/x.xml" resolves outside the store front directory and is
        // rejected before the file is read.
        if (!isInsideDirectory(new File(importDirectory), aFile)) {
            throw new ICCException("Import file is not located in the import directory: " + fileName);
        }
        // The move happens only after a successful import; if the import throws, the file stays
        // where it was.
        importModel(aFile, modelGroupId, importOption, overWrite);

        log.debug("Import done for " + aFile);
        String timeStampedDirectoryPath = getDirectoryToMoveFile(importDirectory);

        // Files.move without options throws if a file of the same name already exists in the
        // timestamped directory, which can happen when two imports of the same name run within one
        // second.
        Files.move(aFile.toPath(), Paths.get(timeStampedDirectoryPath + "/" + aFile.getName()));
        log.debug("File moved from:" + aFile.toPath() + " to " + timeStampedDirectoryPath + "/" + aFile.getName());

    }


    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        // Both paths are canonicalized so ".." and links are resolved, and a trailing separator is
        // added so that "/data/ORG2/x.xml" does not count as inside "/data/ORG". The directory
        // itself is not inside, since its canonical path lacks the added separator.
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }


    private void importModel(File file, Long modelGroupId, int importOption, String overWrite) throws ICCException, IOException {
        Document doc = readFile(file);

        log.debug("Model group import start");
        ImportVisualModeler ivm = new ImportVisualModeler();

        // "no" in any case turns on conflict checking; any other value imports with overwrite on,
        // passed as true in the last argument of importXMLDocument.
        if (overWrite.equalsIgnoreCase("no")) {
            ImportConflictInfo conflicts = ivm.checkForConflicts(doc, modelGroupId, importOption);

            // A single conflict in any of the five categories stops the import.
            if (conflicts.getConflictingRules().size() > 0 || conflicts.getConflictingProps().size() > 0
                    || conflicts.getConflictingLists().size() > 0 || conflicts.getConflictingModels().size() > 0
                    || conflicts.getConflictingSubassemblies().size() > 0) {
                log.info("Import stopped as conflict found for modelGroupID: " + modelGroupId);
                throw new ICCException("Can not import, conflicts found.");
            }
        }

        ivm.importXMLDocument(doc, modelGroupId, importOption, !overWrite.equalsIgnoreCase("no"));
        log.debug("Model group import end");

    }

    public Document readFile(File file) throws IOException, ICCException {
        Document doc = null;

        InputStream is = null;
        try {
            is = new FileInputStream(file);
            XMLParser domParser = new XMLParser();
            doc = domParser.parse(is);
        } catch (SelnoliaParserException e) {
            e.printStackTrace();
            throw new ICCException("Parsing error");

        } finally {
            if (is != null) {
                is.close();
            }
        }

        return doc;

    }

    /**
     * @param storeFrontPath the store front directory
     * @return storeFrontPath/timestamp the new timestamped directory to move the file to
     */
    protected String getDirectoryToMoveFile(String storeFrontPath) throws ICCException {
        //get the timestamp
        Date now = new Date();
        String format = new SimpleDateFormat("yyyyMMddHHmmss").format(now);

        // The timestamp uses yyyyMMddHHmmss under the store front path, and the directory is
        // created if needed.
        String directoryPath = storeFrontPath + "/" + format;
        File dir = new File(directoryPath);
        dir.mkdirs();
        return directoryPath;
    }


    public String getBasePath() {
        return mBasePath;
    }


    public void setBasePath(String aPath) {
        mBasePath = aPath;
    }

    protected String mBasePath = "/";
}
