package EvriVex.trap;

class TrapChart {
}
