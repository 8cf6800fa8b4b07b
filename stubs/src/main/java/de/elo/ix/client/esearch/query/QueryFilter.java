// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client.esearch.query;

import de.elo.ix.client.esearch.query.data.StringSingleValue;

public class QueryFilter {
	String docMaskLine; FieldTypeE fieldType; StringSingleValue value;
	public String getDocMaskLine() { return docMaskLine; }
	public void setDocMaskLine(String docMaskLine) { this.docMaskLine = docMaskLine; }
	public void setFieldType(FieldTypeE fieldType) { this.fieldType = fieldType; }
	public void setValue(StringSingleValue value) { this.value = value; }
}
