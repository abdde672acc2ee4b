package EvriVex.algo;

/**
 * xRC4-128 confidentiality state of an RMCP+ session (CSession holds one per direction).
 */
public class XRC4_128 {
}
