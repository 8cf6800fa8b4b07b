// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client.esearch;

import de.elo.ix.client.esearch.query.FieldTypeE;
import de.elo.ix.client.esearch.query.QueryFilter;

public class CompletionOptions {
	FieldTypeE returnType; QueryFilter completionField;
	public void setReturnType(FieldTypeE returnType) { this.returnType = returnType; }
	public QueryFilter getCompletionField() { return completionField; }
	public void setCompletionField(QueryFilter completionField) { this.completionField = completionField; }
}
