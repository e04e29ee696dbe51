/*
 * Reads a worksheet from the request and hands it to a WorksheetImportBean tied to an item's
 * model. execute needs both entityId and a worksheet source from getWorksheet. It then loads the
 * item and its version, and fills the bean with the item id and the version's model id before
 * reading the sheet. The view is rendered in every case.
 */
package com.selnolia.reference.apps.visualModeler;

import com.selnolia.api.apps.visualModeler.IBizItem;
import com.selnolia.api.apps.visualModeler.IBizVersion;
import com.selnolia.api.exception.ICCException;
import com.selnolia.api.objmgr.OMWrapper;
import com.selnolia.dcm.caf.controller.ForwardController;
import com.selnolia.dcm.core.ControllerException;
import com.selnolia.reference.apps.visualModeler.beans.WorksheetImportBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletException;
import javax.servlet.http.Part;

/**
 * Imports a worksheet into the model of the item entityId: a CSV file posted as worksheetFile, or
 * its text as worksheet. The view shows the import (worksheetImport): the sheet's name and key,
 * the conflicts, the item names not found and the type mismatches.
 */
public class WorksheetImportController extends ForwardController {

    public void execute() throws ControllerException, ICCException, IOException {
        String entityId = request.getParameter("entityId");
        Reader worksheet = getWorksheet();
        // Without either value nothing is read, and the view renders with no worksheetImport
        // attribute.
        if (entityId != null && worksheet != null) {
            Long itemId;
            try {
                // A null id was excluded above, so only a non-numeric one can fail here.
                itemId = Long.valueOf(entityId);
            } catch (NumberFormatException e) {
                throw new ICCException(e);
            }
            IBizItem item = (IBizItem) OMWrapper.getObject(IBizItem.class, itemId);
            // The model key comes from the item's version rather than from the item itself.
            IBizVersion version = (IBizVersion) OMWrapper.getObject(IBizVersion.class, item.getVersionId());
            WorksheetImportBean bean = new WorksheetImportBean();
            bean.setEntityId(item.getItemId());
            bean.setModelKey(version.getModelID());
            bean.readSheet(worksheet);
            request.setAttribute("worksheetImport", bean);
        }
        callJSP();
    }

    private Reader getWorksheet() throws IOException {
        String contentType = request.getContentType();
        // The file part is looked for only in multipart requests, since getPart fails on other
        // requests.
        if (contentType != null && contentType.startsWith("multipart/")) {
            try {
                Part file = request.getPart("worksheetFile");
                // A missing or empty file falls back to the text parameter, so an empty file field
                // plus pasted text uses the text.
                if (file != null && file.getSize() > 0) {
                    // The file is decoded as UTF-8, whatever charset the request declares.
                    return new InputStreamReader(file.getInputStream(), StandardCharsets.UTF_8);
                }
            } catch (ServletException e) {
                // Wrapped so the method declares only IOException.
                throw new IOException(e);
            }
        }
        String text = request.getParameter("worksheet");
        return text == null ? null : new StringReader(text);
    }
}
