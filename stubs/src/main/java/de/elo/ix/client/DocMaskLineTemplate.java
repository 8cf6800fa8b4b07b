// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

/** a field template: the members of a mask line */
public class DocMaskLineTemplate extends DocMaskLine {
}
